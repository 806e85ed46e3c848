/*
 * Caches the plugin's configuration values in fields so that other code reads them through getters
 * instead of querying the config each time. The constructor fills every field at once. reload
 * first makes the plugin re-read its config file and then refills the fields, so callers see
 * edited values only after reload. Each getter returns its stored value unchanged, except
 * getNotFound, which fills in a placeholder.
 */
package files;

import Click2EnchantREMAKE.Click2Enchant;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the data out of the config
 */
public class ConfigClass {

    private Click2Enchant plugin;
    /**
     * These empty lists are only a starting value, because the constructor's call to loadFromFile
     * always replaces both with the lists read from the config.
     */
    private List<String> successCommands = new ArrayList<String>();
    private List<String> failureCommands = new ArrayList<String>();
    private boolean addUnsafeEnchantments,  addChanceToLore, deleteItemOnFail, closeInvent,useRegularBooks;
    /**
     * Bukkit's getString returns null for a missing key, so any of these messages can be null if
     * its key is absent from the config.
     */
    private String DragNDropLore, failureMessage, successLoreColour, successLoreText, failureLoreColour, failureLoreText, withoutperms, notFound, invFull,
    InvalidLevel, FailureChanceMessage, UnknownEnchantment, NotHighEnough, MaxLevel, CostsMessage, IncompatibleLevel,playerplaceholder,enchantmentplaceholder;
    /**
     * GiveCommand passes minimum and maximum to MiscUtil.getRandomNumberFrom as the range for a
     * book's random failure chance; Bukkit's getInt gives 0 for a missing key.
     */
    private int maximumFailureChance, minimumFailureChance, failureChance;

    public ConfigClass(Click2Enchant plugin) {
        this.plugin = plugin;
        // Loading here means every field is set before any getter can be called on a new instance.
        loadFromFile();
    }

    public void loadFromFile() {
        DragNDropLore = plugin.getConfig().getString("DragNDropLore");
        // Bukkit's getBoolean gives false for a missing key, so each of these options is off
        // unless the config sets it.
        addUnsafeEnchantments = plugin.getConfig().getBoolean("Add_Unsafe_Enchantments");
        addChanceToLore = plugin.getConfig().getBoolean("Add_Chance_To_Lore");
        closeInvent = plugin.getConfig().getBoolean("Close_Invent_On_Fail");
        deleteItemOnFail = plugin.getConfig().getBoolean("Delete_Item_On_Fail");
        useRegularBooks = plugin.getConfig().getBoolean("Use_Regular_Books");
        minimumFailureChance = plugin.getConfig().getInt("Minimum_Failure_Chance");
        maximumFailureChance = plugin.getConfig().getInt("Maximum_Failure_Chance");
        failureChance = plugin.getConfig().getInt("Failure_Chance");
        failureMessage = plugin.getConfig().getString("Failure_Message");
        // The two colour strings reach ChatColor.valueOf in the lore code, so they must exactly
        // match a ChatColor constant name such as RED, or valueOf throws.
        successLoreColour = plugin.getConfig().getString("Lore_Success_Color");
        successLoreText = plugin.getConfig().getString("Lore_Success_Text");
        failureLoreColour = plugin.getConfig().getString("Lore_Failure_Color");
        failureLoreText = plugin.getConfig().getString("Lore_Failure_Text");
        failureCommands = plugin.getConfig().getStringList("Failure_Commands");
        successCommands = plugin.getConfig().getStringList("Success_Commands");

        withoutperms = plugin.getConfig().getString("WithoutPermission");
        notFound = plugin.getConfig().getString("NotFound");
        invFull = plugin.getConfig().getString("InventoryFull");
        InvalidLevel = plugin.getConfig().getString("InvalidLevel");
        FailureChanceMessage = plugin.getConfig().getString("FailureChanceMessage");
        UnknownEnchantment = plugin.getConfig().getString("UnknownEnchantment");
        NotHighEnough = plugin.getConfig().getString("NotHighEnough");
        MaxLevel = plugin.getConfig().getString("MaxLevel");
        CostsMessage = plugin.getConfig().getString("CostsMessage");
        IncompatibleLevel = plugin.getConfig().getString("IncompatibleLevel");
        playerplaceholder = plugin.getConfig().getString("Player");
        enchantmentplaceholder = plugin.getConfig().getString("Enchantment");

    }

    public void reload(){
        // The config must be re-read before loadFromFile runs; otherwise loadFromFile would copy
        // the old values back into the fields.
        plugin.reloadConfig();
        loadFromFile();
    }

    public String getDragNDropLore() {
        return DragNDropLore;
    }

    public boolean isAddUnsafeEnchantments() {
        return addUnsafeEnchantments;
    }

    public boolean isAddChanceToLore() {
        return addChanceToLore;
    }

    public int getMaximumFailureChance() {
        return maximumFailureChance;
    }

    public int getMinimumFailureChance() {
        return minimumFailureChance;
    }

    public int getFailureChance(){
        return failureChance;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public boolean isCloseInvent() {
        return closeInvent;
    }

    public String getSuccessLoreColour() {
        return successLoreColour;
    }

    public String getSuccessLoreText() {
        return successLoreText;
    }

    public String getFailureLoreColour() {
        return failureLoreColour;
    }

    public String getFailureLoreText() {
        return failureLoreText;
    }

    /**
     * The option is read from Use_Regular_Books and returned as loaded.
     */
    public boolean isUseRegularBooks(){return useRegularBooks;}

    public List<String> getSuccessCommands() {
        return successCommands;
    }

    public List<String> getFailureCommands() {
        return failureCommands;
    }

    public boolean isDeleteItemOnFail() {
        return deleteItemOnFail;
    }

    public String getWithoutPermission() {
        return withoutperms;
    }

    public String getNotFound(String arg) {
        // Every occurrence of the marker is replaced, so a message of "[willbereplaced] is not
        // online" with arg "Player" becomes "Player is not online".
        return notFound.replace("[willbereplaced]", arg);
    }

    public String getInvFull() {
        return invFull;
    }

    public String getInvalidLevel() {
        return InvalidLevel;
    }

    public String getFailureChanceMessage() {
        return FailureChanceMessage;
    }

    public String getUnknownEnchantment() {
        return UnknownEnchantment;
    }

    public String getNotHighEnough() {
        return NotHighEnough;
    }

    public String getMaxLevel() {
        return MaxLevel;
    }

    public String getCostsMessage() {
        return CostsMessage;
    }

    public String getIncompatibleLevel() {
        return IncompatibleLevel;
    }

    public String getPlayerPlaceholder() {
        return playerplaceholder;
    }

    public String getenchantmentplaceholder() {
        return enchantmentplaceholder;
    }

}

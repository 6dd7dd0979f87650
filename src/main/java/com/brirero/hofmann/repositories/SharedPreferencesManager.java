package com.brirero.hofmann.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.brirero.hofmann.model.CalendarResources;
import com.brirero.hofmann.model.CrossSelling;
import com.brirero.hofmann.model.HolidaysCalendar;
import com.brirero.hofmann.model.MomentProduct;
import com.brirero.hofmann.model.Photo;
import com.brirero.hofmann.model.Promo;
import com.brirero.hofmann.model.ShoppingCartText;
import com.brirero.hofmann.model.products.Product;
import com.brirero.hofmann.model.products.ProductSize;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's stored state, kept in its SharedPreferences. Every instance reads and writes the same
 * preferences, so a value written through one instance is seen by the next. Products are stored as
 * JSON through Product.Serializer/Deserializer: the "type" field names the concrete class, so a
 * product comes back as the class it was saved as. Other objects are stored as JSON of their
 * declared types.
 */
public class SharedPreferencesManager {

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Product.class, new Product.Serializer())
            .registerTypeAdapter(Product.class, new Product.Deserializer())
            .create();

    private static final Type productListType = new TypeToken<ArrayList<Product>>() {}.getType();

    private static final String CUSTOM_TEXT_IMAGES_DIRECTORY = "customTextImages";
    private static final String CALENDAR_MONTH_FILE_PREFIX = "Hofmann_calendar_month";
    private static final String PARTNER_PARAM_PREFIX = "partnerParam_";

    private final Context context;
    private final SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    //region Products and cart

    public Product getCurrentProduct() {
        return getProduct("currentProduct");
    }

    /**
     * Null clears the stored product.
     */
    public void setCurrentProduct(Product product) {
        putProduct("currentProduct", product);
    }

    public Product getEditingProduct() {
        return getProduct("editingProduct");
    }

    public void setEditingProduct(Product product) {
        putProduct("editingProduct", product);
    }

    /**
     * Products in the cart and saved for later, in-cart ones first.
     */
    public ArrayList<Product> getShoppingCartProducts() {
        return getProductList("shoppingCartProducts");
    }

    public void setShoppingCartProducts(ArrayList<Product> products) {
        for (Product p : products) stamp(p);
        putJson("shoppingCartProducts", gson.toJson(products, productListType));
    }

    /**
     * Adds the product at the end of the in-cart products, before those saved for later, and marks
     * that the cart opens after a product was added (the cart's cross-selling sheet waits for it;
     * opening the cart from home or starting a cross-sold product clears it).
     */
    public void addProductSoppingCart(Product product) {
        ArrayList<Product> products = getShoppingCartProducts();
        int inCart = 0;
        for (Product p : products) {
            if (p.isInShoppingCart()) inCart++;
        }
        products.add(inCart, product);
        setShoppingCartProducts(products);
        setCrossSellingProduct(true);
    }

    /**
     * Replaces the cart entry that has the product's productId.
     */
    public void editProductShoppingCart(Product product) {
        ArrayList<Product> products = getShoppingCartProducts();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getProductId().equals(product.getProductId())) {
                products.set(i, product);
            }
        }
        setShoppingCartProducts(products);
    }

    /**
     * Deletes the product's stored files: its private directory and its custom text images.
     */
    public void clearProduct(Product product) {
        String productId = product.getProductId();
        deleteRecursive(context.getDir(productId, Context.MODE_PRIVATE));
        deleteRecursive(new File(context.getDir(CUSTOM_TEXT_IMAGES_DIRECTORY, Context.MODE_PRIVATE), productId));
    }

    /**
     * Removes the ordered products (those in the cart); products saved for later stay.
     */
    public void removeOrderedProductsFromCart() {
        ArrayList<Product> products = getShoppingCartProducts();
        ArrayList<Product> savedForLater = new ArrayList<>();
        for (Product p : products) {
            if (!p.isInShoppingCart()) savedForLater.add(p);
        }
        setShoppingCartProducts(savedForLater);
    }

    /**
     * The catalogue products with their prices.
     */
    public ArrayList<Product> getProducts() {
        return getProductList("products");
    }

    public void setProducts(ArrayList<Product> products) {
        putJson("products", gson.toJson(products, productListType));
    }

    /**
     * The catalogue rows: ProductCategory and MomentProduct items, plus a promo list as the first or
     * last element.
     */
    public ArrayList<Object> getProductsData() {
        ArrayList<Object> data = new ArrayList<>();
        String json = preferences.getString("productsData", null);
        if (json == null) return data;
        Type promoListType = new TypeToken<ArrayList<Promo>>() {}.getType();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            if (element.isJsonNull()) {
                data.add(null);
            } else if (element.isJsonArray()) {
                data.add(gson.fromJson(element, promoListType));
            } else if (element.getAsJsonObject().has("type")) {
                data.add(gson.fromJson(element, Product.class));
            } else {
                data.add(gson.fromJson(element, MomentProduct.class));
            }
        }
        return data;
    }

    public void setProductsData(ArrayList<Object> productsData) {
        putJson("productsData", gson.toJson(productsData));
    }

    public int getProductCount() {
        return preferences.getInt("productCount", 0);
    }

    public void setProductCount(int productCount) {
        preferences.edit().putInt("productCount", productCount).apply();
    }

    //endregion

    //region Files

    /**
     * Deletes the composed month sheets of the calendar, so they are composed again.
     */
    public void clearCalendarFiles(String productId) {
        deleteFiles(context.getDir(productId, Context.MODE_PRIVATE), CALENDAR_MONTH_FILE_PREFIX, true);
    }

    /**
     * Deletes the product's edited photo files; the originals stay.
     */
    public void clearEditedPhotosFiles(Product product) {
        deleteFiles(context.getDir(product.getProductId(), Context.MODE_PRIVATE), Photo.EDITED_FILE_SUFFIX, false);
    }

    /**
     * Deletes the files of the ordered products (those in the cart).
     */
    public void clearAllFiles() {
        for (Product product : getShoppingCartProducts()) {
            if (product.isInShoppingCart()) clearProduct(product);
        }
    }

    /**
     * Deletes the compiled packages (".oad", ".doc" and their ".zip") of the products in the cart.
     */
    public void clearCompiledFiles() {
        for (Product product : getShoppingCartProducts()) {
            if (!product.isInShoppingCart()) continue;
            File[] files = context.getDir(product.getProductId(), Context.MODE_PRIVATE).listFiles();
            if (files == null) continue;
            for (File file : files) {
                String name = file.getName();
                if (name.endsWith(".oad") || name.endsWith(".doc") || name.endsWith(".zip")) file.delete();
            }
        }
    }

    public String getDatabaseAbsolutePath() {
        return preferences.getString("databaseAbsolutePath", null);
    }

    public void setDatabaseAbsolutePath(String databaseAbsolutePath) {
        preferences.edit().putString("databaseAbsolutePath", databaseAbsolutePath).apply();
    }

    //endregion

    //region Configuration

    public String getAuthToken() {
        return preferences.getString("authToken", "");
    }

    public void setAuthToken(String authToken) {
        preferences.edit().putString("authToken", authToken).apply();
    }

    /**
     * Drops the auth token, so the next request asks for a new one.
     */
    public void clearSessionData() {
        preferences.edit().remove("authToken").apply();
    }

    public String getHdaGenericUrl() {
        return preferences.getString("hdaGenericUrl", null);
    }

    public void setHdaGenericUrl(String url) {
        preferences.edit().putString("hdaGenericUrl", url).apply();
    }

    public String getHdaCatalogueUrl() {
        return preferences.getString("hdaCatalogueUrl", null);
    }

    public void setHdaCatalogueUrl(String url) {
        preferences.edit().putString("hdaCatalogueUrl", url).apply();
    }

    public String getHdaResourcesUrl() {
        return preferences.getString("hdaResourcesUrl", null);
    }

    public void setHdaResourcesUrl(String url) {
        preferences.edit().putString("hdaResourcesUrl", url).apply();
    }

    public String getHdaDownloadUrl() {
        return preferences.getString("hdaDownloadUrl", null);
    }

    public void setHdaDownloadUrl(String url) {
        preferences.edit().putString("hdaDownloadUrl", url).apply();
    }

    public String getHolidaysVersion() {
        return preferences.getString("holidaysVersion", null);
    }

    public void setHolidaysVersion(String holidaysVersion) {
        preferences.edit().putString("holidaysVersion", holidaysVersion).apply();
    }

    public String getCrossSellingVersion() {
        return preferences.getString("crossSellingVersion", null);
    }

    public void setCrossSellingVersion(String crossSellingVersion) {
        preferences.edit().putString("crossSellingVersion", crossSellingVersion).apply();
    }

    public boolean getCrossSellingDialog() {
        return preferences.getBoolean("crossSellingDialog", false);
    }

    public void setCrossSellingDialog(boolean crossSellingDialog) {
        preferences.edit().putBoolean("crossSellingDialog", crossSellingDialog).apply();
    }

    public boolean getCrossSellingDialogOneTime() {
        return preferences.getBoolean("crossSellingDialogOneTime", false);
    }

    public void setCrossSellingDialogOneTime(boolean crossSellingDialogOneTime) {
        preferences.edit().putBoolean("crossSellingDialogOneTime", crossSellingDialogOneTime).apply();
    }

    public boolean getCrossSellingProduct() {
        return preferences.getBoolean("crossSellingProduct", false);
    }

    public void setCrossSellingProduct(boolean crossSellingProduct) {
        preferences.edit().putBoolean("crossSellingProduct", crossSellingProduct).apply();
    }

    public List<CalendarResources> getCalendarResources() {
        return getList("calendarResources", new TypeToken<ArrayList<CalendarResources>>() {}.getType());
    }

    public void setCalendarResources(List<CalendarResources> calendarResources) {
        putJson("calendarResources", gson.toJson(calendarResources));
    }

    public List<HolidaysCalendar> getHolidaysCalendars() {
        return getList("holidaysCalendars", new TypeToken<ArrayList<HolidaysCalendar>>() {}.getType());
    }

    public void setHolidaysCalendars(List<HolidaysCalendar> holidaysCalendars) {
        putJson("holidaysCalendars", gson.toJson(holidaysCalendars));
    }

    public List<CrossSelling> getCrossSelling() {
        return getList("crossSelling", new TypeToken<ArrayList<CrossSelling>>() {}.getType());
    }

    public void setCrossSelling(List<CrossSelling> crossSelling) {
        putJson("crossSelling", gson.toJson(crossSelling));
    }

    /**
     * Null while no cart texts are stored.
     */
    public ArrayList<ShoppingCartText> getCartTexts() {
        String json = preferences.getString("cartTexts", null);
        return json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<ShoppingCartText>>() {}.getType());
    }

    public void setCartTexts(List<ShoppingCartText> cartTexts) {
        putJson("cartTexts", cartTexts == null ? null : gson.toJson(cartTexts));
    }

    public List<ProductSize> getProductSize() {
        return getList("productSize", new TypeToken<ArrayList<ProductSize>>() {}.getType());
    }

    public void setProductSize(List<ProductSize> productSize) {
        putJson("productSize", gson.toJson(productSize));
    }

    public String getOrdersUrl() {
        return preferences.getString("ordersUrl", null);
    }

    public void setOrdersUrl(String ordersUrl) {
        preferences.edit().putString("ordersUrl", ordersUrl).apply();
    }

    public String getCategoriesTitle() {
        return preferences.getString("categoriesTitle", "");
    }

    public void setCategoriesTitle(String categoriesTitle) {
        preferences.edit().putString("categoriesTitle", categoriesTitle).apply();
    }

    public String getMomentsTitle() {
        return preferences.getString("momentsTitle", "");
    }

    public void setMomentsTitle(String momentsTitle) {
        preferences.edit().putString("momentsTitle", momentsTitle).apply();
    }

    public boolean getPromosAreFixed() {
        return preferences.getBoolean("promosAreFixed", false);
    }

    public void setPromosAreFixed(boolean promosAreFixed) {
        preferences.edit().putBoolean("promosAreFixed", promosAreFixed).apply();
    }

    /**
     * Seconds a promo drag lasts; zero turns auto-scrolling off.
     */
    public float getPromosMotion() {
        return preferences.getFloat("promosMotion", 0f);
    }

    public void setPromosMotion(float promosMotion) {
        preferences.edit().putFloat("promosMotion", promosMotion).apply();
    }

    /**
     * Seconds between two promo drags.
     */
    public float getMotionInterval() {
        return preferences.getFloat("motionInterval", 0f);
    }

    public void setMotionInterval(float motionInterval) {
        preferences.edit().putFloat("motionInterval", motionInterval).apply();
    }

    public String getInfoView() {
        return preferences.getString("infoView", null);
    }

    public void setInfoView(String infoView) {
        preferences.edit().putString("infoView", infoView).apply();
    }

    public boolean isActiveInfoView() {
        return preferences.getBoolean("activeInfoView", false);
    }

    public void setActiveInfoView(boolean activeInfoView) {
        preferences.edit().putBoolean("activeInfoView", activeInfoView).apply();
    }

    /**
     * Empty while no pop-up is active.
     */
    public String getInfoPopUpProducts() {
        return preferences.getString("infoPopUpProducts", "");
    }

    public void setInfoPopUpProducts(String infoPopUpProducts) {
        preferences.edit().putString("infoPopUpProducts", infoPopUpProducts).apply();
    }

    public boolean getSlashPriceIsActive() {
        return preferences.getBoolean("slashPriceIsActive", false);
    }

    public void setSlashPriceIsActive(boolean slashPriceIsActive) {
        preferences.edit().putBoolean("slashPriceIsActive", slashPriceIsActive).apply();
    }

    public boolean getAppRateIsActive() {
        return preferences.getBoolean("appRateIsActive", false);
    }

    public void setAppRateIsActive(boolean appRateIsActive) {
        preferences.edit().putBoolean("appRateIsActive", appRateIsActive).apply();
    }

    public boolean getAppRated() {
        return preferences.getBoolean("appRated", false);
    }

    public void setAppRated(boolean appRated) {
        preferences.edit().putBoolean("appRated", appRated).apply();
    }

    public void setTilesMaxCount(Integer tilesMaxCount) {
        putInteger("tilesMaxCount", tilesMaxCount);
    }

    /**
     * Null while the settings gave no amount.
     */
    public Integer getShapedMagnetCircleAmount() {
        return getInteger("shapedMagnetCircleAmount");
    }

    public void setShapedMagnetCircleAmount(Integer amount) {
        putInteger("shapedMagnetCircleAmount", amount);
    }

    public Integer getShapedMagnetHexagonAmount() {
        return getInteger("shapedMagnetHexagonAmount");
    }

    public void setShapedMagnetHexagonAmount(Integer amount) {
        putInteger("shapedMagnetHexagonAmount", amount);
    }

    public Integer getShapedMagnetHeartAmount() {
        return getInteger("shapedMagnetHeartAmount");
    }

    public void setShapedMagnetHeartAmount(Integer amount) {
        putInteger("shapedMagnetHeartAmount", amount);
    }

    /**
     * Category id of the chosen moment, -1 when none is chosen.
     */
    public int getMomentId() {
        return preferences.getInt("momentId", -1);
    }

    public void setMomentId(int momentId) {
        preferences.edit().putInt("momentId", momentId).apply();
    }

    public boolean getShowHelpViewCards() {
        return preferences.getBoolean("showHelpViewCards", true);
    }

    public void setShowHelpViewCards(boolean showHelpViewCards) {
        preferences.edit().putBoolean("showHelpViewCards", showHelpViewCards).apply();
    }

    public boolean getShowHelpView() {
        return preferences.getBoolean("showHelpView", true);
    }

    public void setShowHelpView(boolean showHelpView) {
        preferences.edit().putBoolean("showHelpView", showHelpView).apply();
    }

    public boolean getShowHelpViewBook() {
        return preferences.getBoolean("showHelpViewBook", true);
    }

    public void setShowHelpViewBook(boolean showHelpViewBook) {
        preferences.edit().putBoolean("showHelpViewBook", showHelpViewBook).apply();
    }

    public boolean getConsentModeDialogOneTime() {
        return preferences.getBoolean("consentModeDialogOneTime", false);
    }

    public void setConsentModeDialogOneTime(boolean consentModeDialogOneTime) {
        preferences.edit().putBoolean("consentModeDialogOneTime", consentModeDialogOneTime).apply();
    }

    /**
     * Nothing stores a consent, so analytics stay opted out.
     */
    public boolean getUserConsent() {
        return preferences.getBoolean("userConsent", false);
    }

    public long getWebNotificationNextTimestamp() {
        return preferences.getLong("webNotificationNextTimestamp", 0L);
    }

    public void setWebNotificationNextTimestamp(long timestamp) {
        preferences.edit().putLong("webNotificationNextTimestamp", timestamp).apply();
    }

    public boolean getWebNewsAlreadyShown() {
        return preferences.getBoolean("webNewsAlreadyShown", false);
    }

    public void setWebNewsAlreadyShown(boolean webNewsAlreadyShown) {
        preferences.edit().putBoolean("webNewsAlreadyShown", webNewsAlreadyShown).apply();
    }

    public String getLastLanguage() {
        return preferences.getString("lastLanguage", null);
    }

    public void setLastLanguage(String lastLanguage) {
        preferences.edit().putString("lastLanguage", lastLanguage).apply();
    }

    //endregion

    //region Identity and tracking

    public String getInstallationId() {
        return preferences.getString("installationId", "");
    }

    public void setInstallationId(String installationId) {
        preferences.edit().putString("installationId", installationId).apply();
    }

    public String getInstallationTime() {
        return preferences.getString("installationTime", "");
    }

    public void setInstallationTime(String installationTime) {
        preferences.edit().putString("installationTime", installationTime).apply();
    }

    /**
     * Version name of the last start; empty on a fresh install.
     */
    public String getVersion() {
        return preferences.getString("version", "");
    }

    public void setVersion(String version) {
        preferences.edit().putString("version", version).apply();
    }

    public String getPartnerId() {
        return preferences.getString("partnerId", "");
    }

    public void setPartnerId(String partnerId) {
        preferences.edit().putString("partnerId", partnerId).apply();
    }

    public void storePartnerParam(String key, String value) {
        preferences.edit().putString(PARTNER_PARAM_PREFIX + key, value).apply();
    }

    /**
     * Empty when the partner lookup gave no value for the key.
     */
    public String getPartnerParam(String key) {
        return preferences.getString(PARTNER_PARAM_PREFIX + key, "");
    }

    @Nullable
    public String getPushToken() {
        return preferences.getString("pushToken", null);
    }

    public void setPushToken(String pushToken) {
        preferences.edit().putString("pushToken", pushToken).apply();
    }

    /**
     * Version code tracked last, -1 while none is.
     */
    public int getTrackAppVersionCode() {
        return preferences.getInt("trackAppVersionCode", -1);
    }

    public void setTrackAppVersionCode(int versionCode) {
        preferences.edit().putInt("trackAppVersionCode", versionCode).apply();
    }

    public String getTrackAppVersionName() {
        return preferences.getString("trackAppVersionName", null);
    }

    public void setTrackAppVersionName(String versionName) {
        preferences.edit().putString("trackAppVersionName", versionName).apply();
    }

    public boolean getTrackFirstExecution() {
        return preferences.getBoolean("trackFirstExecution", false);
    }

    public void setTrackFirstExecution(boolean trackFirstExecution) {
        preferences.edit().putBoolean("trackFirstExecution", trackFirstExecution).apply();
    }

    /**
     * Id of the order session, null outside an order.
     */
    public String getSessionId() {
        return preferences.getString("sessionId", null);
    }

    public void setSessionId(String sessionId) {
        preferences.edit().putString("sessionId", sessionId).apply();
    }

    //endregion

    //region Social logins

    public String getInstagramAuthToken() {
        return preferences.getString("instagramAuthToken", "");
    }

    public void setInstagramAuthToken(String token) {
        preferences.edit().putString("instagramAuthToken", token).apply();
    }

    public void clearInstagramSignInData() {
        preferences.edit().remove("instagramAuthToken").apply();
    }

    public String getOAuthAccessToken() {
        return preferences.getString("oAuthAccessToken", "");
    }

    public void setOAuthAccessToken(String token) {
        preferences.edit().putString("oAuthAccessToken", token).apply();
    }

    /**
     * Null while no token is stored.
     */
    public Date getOAuthTokenExpirationDate() {
        return preferences.contains("oAuthTokenExpirationDate") ? new Date(preferences.getLong("oAuthTokenExpirationDate", 0L)) : null;
    }

    public void setOAuthTokenExpirationDate(Date date) {
        preferences.edit().putLong("oAuthTokenExpirationDate", date.getTime()).apply();
    }

    public void clearGoogleSignInData() {
        preferences.edit().remove("oAuthAccessToken").remove("oAuthTokenExpirationDate").apply();
    }

    //endregion

    //region Storage helpers

    private Product getProduct(String key) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, Product.class);
    }

    private void putProduct(String key, Product product) {
        putJson(key, product == null ? null : gson.toJson(stamp(product), Product.class));
    }

    /**
     * A product is stored with the version of the app that first stored it: MainViewModel drops
     * albums and photo books without one, and Product.Deserializer migrates by it.
     */
    private Product stamp(Product product) {
        if (product.getVersionController() == null) product.setVersionController(getVersion());
        return product;
    }

    private ArrayList<Product> getProductList(String key) {
        String json = preferences.getString(key, null);
        return json == null ? new ArrayList<>() : gson.fromJson(json, productListType);
    }

    private <T> List<T> getList(String key, Type type) {
        String json = preferences.getString(key, null);
        return json == null ? new ArrayList<>() : gson.fromJson(json, type);
    }

    /**
     * Null removes the key.
     */
    private void putJson(String key, String json) {
        if (json == null) preferences.edit().remove(key).apply();
        else preferences.edit().putString(key, json).apply();
    }

    private Integer getInteger(String key) {
        return preferences.contains(key) ? preferences.getInt(key, 0) : null;
    }

    private void putInteger(String key, Integer value) {
        if (value == null) preferences.edit().remove(key).apply();
        else preferences.edit().putInt(key, value).apply();
    }

    /**
     * Deletes the files in the directory whose names start with (or contain) the text.
     */
    private static void deleteFiles(File directory, String text, boolean prefix) {
        File[] files = directory.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (prefix ? file.getName().startsWith(text) : file.getName().contains(text)) file.delete();
        }
    }

    private static void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursive(child);
        }
        fileOrDirectory.delete();
    }

    //endregion
}

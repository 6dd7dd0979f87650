/*
 * Defines the fixed vocabulary of Google Analytics tracking strings as enums nested in one object.
 * Three enums (GALabels, GAEventCategories, GAPageName) carry an explicit value that need not
 * match the constant's name, so the string sent is the value, not the name. The other three
 * (GAActions, GAScreenNames, GAPageCategory) have no value, so only the constant's own name is
 * available. Renaming a constant changes a tracked string directly only in those three enums.
 */
package com.brirero.hofmann.common.tracking

object GAEnums {

    /**
     * Value spellings mix lowercase words, spaced phrases and PascalCase. For example, Gifts keeps
     * "Gifts" while Magnets gives "magnets", and analytics reports see exactly these spellings.
     */
    enum class GALabels(val value: String) {
        Album("album"),
        Photobook("photobook"),
        Prints("prints"),
        Walldecor("walldecor"),
        Calendar("calendar"),
        Magnets("magnets"),
        Gifts("Gifts"),
        ToolsButton("ToolsButton"),
        Back("back"),
        Start("start"),
        Close("close"),
        Photo("photo"),
        Title("title"),
        Templates("templates"),
        Covers("covers"),
        Background("background"),
        Colour("colour"),
        Ready("ready"),
        SelectedFolder("SelectedFolder"),
        SelectedPhoto("SelectedPhoto"),
        DeselectedPhoto("DeselectedPhoto"),
        Next("next"),
        Reorder("reorder"),
        /**
         * Order sends "add_shopping_cart", not "order".
         */
        Order("add_shopping_cart"),
        Right("right"),
        Left("left"),
        Reset("reset"),
        Save("save"),
        Cancel("cancel"),
        Edit("edit"),
        Replace("replace"),
        EditText("Edit text"),
        AddText("Add text"),
        FamilyFont("family font"),
        LeftAlign("left align"),
        CenterAlign("center align"),
        RightAlign("right align"),
        JustifyAlign("justify align"),
        TextColour("text colour"),
        BackgroundColour("background colour"),
        DeleteText("delete text"),
        EditPhoto("edit photo"),
        GestureSheetRight("GestureSheetRight"),
        GestureSheetLeft("GestureSheetLeft"),
        ManualCreation("manual creation"),
        AutomaticCreation("automatic creation"),
        Delete("delete"),
        Keep("keep");
    }

    /**
     * There is no value field, so the constant's name, such as "Touch", is the only string
     * available.
     */
    enum class GAActions {
        Touch,
        Gesture,
        Load,
        Selection
    }

    /**
     * Values may contain spaces, as in "Tool Information" for ToolInformation.
     */
    enum class GAEventCategories(val value: String) {
        Home("Home"),
        ToolInformation("Tool Information"),
        ProductSelection("Product Selection"),
        Studio("Studio"),
        Basket("Basket"),
        ProductConfiguration("Product Configuration")
    }

    /**
     * With no value field, strings come from name or toString, for example "Splash".
     */
    enum class GAScreenNames {
        Splash,
        Home,
        Popup,
        Selection,
        Studio,
        Basket,
        Configuration;
    }
    /**
     * Shares Selection, Studio, Basket and Configuration with GAScreenNames, but uses Homepage
     * where the screen names use Home.
     */
    enum class GAPageCategory {
        Homepage,
        Selection,
        Studio,
        Basket,
        Configuration;
    }

    /**
     * Values are mostly lowercase hyphenated slugs, usually derived from the name, with the
     * exceptions noted below.
     */
    enum class GAPageName(val value: String) {
        Marketing("marketing"),
        Banner("banner"),
        ToolInformation("tool-information"),
        AlbumFormat("album-format"),
        PhotobookFormat("photobook-format"),
        CalendarFormat("calendar-format"),
        WalldecoFormat("walldeco-format"),
        MagnetFormat("magnets-format"),
        GiftFormat("gift-format"),
        /**
         * DynamicProductFormat sends "cards-format", which does not follow from its name.
         */
        DynamicProductFormat("cards-format"),
        SpecialMomentFormat("specialmoment-format"),
        ProductInformation("product-information"),
        AlbumPages("album-pages"),
        PhotobookConfiguration("photobook-configuration"),
        SmartdecoDesign("smartdeco-design"),
        CushionFormat("cushion-format"),
        CalendarConfiguration("calendar-configuration"),
        CoverConfiguration("cover-configuration"),
        SheetConfiguration("sheet-configuration"),
        SelectionCoverPhotosFolder("selection-cover-photos-folder"),
        SelectionCoverPhotos("selection-cover-photos"),
        SelectionPhotosFolder("selection-photos-folder"),
        SelectionPhotos("selection-photos"),
        SelectionBackground("selection-background"),
        SelectionTemplate("selection-template"),
        SelectionCover("selection-cover"),
        SelectionClipart("selection-clipart"),
        Preview("preview"),
        AlbumPreview("album-preview"),
        /**
         * AlbumPrintType sends just "print".
         */
        AlbumPrintType("print"),
        PrintEditor("print-editor"),
        PrintConfiguration("print-configuration"),
        WalldecoEditor("walldeco-editor"),
        TilesEditor("tiles-editor"),
        GiftEditor("gift-editor"),
        /**
         * DynamicProductEditor sends "productxml-editor".
         */
        DynamicProductEditor("productxml-editor"),
        MagnetsEditor("magnets-editor"),
        ImageOptions("image-options"),
        ImageEditor("image-editor"),
        ReorderPhotos("reorder-photos"),
        CompilationProduct("compilation-product"),
        CipherProduct("cipher-product"),
        SendingProduct("sending-product"),
        /**
         * Basket keeps a capitalised "Basket", unlike the other lowercase slugs.
         */
        Basket("Basket"),
        TextEditor("text-editor"),
        ManualAuto("manual-auto"),
        Step1("step1"),
        Step2("step2");

    }


}

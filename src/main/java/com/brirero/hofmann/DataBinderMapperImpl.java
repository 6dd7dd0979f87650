/*
 * Maps Android layout resource IDs and root-view tag strings to the concrete ViewDataBinding
 * classes for 94 layouts, as a DataBinderMapper the data-binding runtime can query. A layout ID is
 * first turned into a dense local number through INTERNAL_LAYOUT_ID_LOOKUP. That number picks a
 * switch case, which checks the root view's tag against the one tag string that layout must carry
 * and then constructs the binding. Numbers handled by getDataBinder's own switch stop at 50, and
 * the rest go to internalGetViewDataBinding1. getLayoutId runs the same tag strings the other way
 * through InnerLayoutIdLookup, while convertBrIdToString and collectDependencies report the single
 * variable name and the one dependent mapper. All tables are static and filled once in static
 * initializers, so instances share them and hold no state of their own.
 */
package com.brirero.hofmann;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brirero.hofmann.databinding.ActivityAlbumSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityAluminumBindingImpl;
import com.brirero.hofmann.databinding.ActivityAutomaticChooserBindingImpl;
import com.brirero.hofmann.databinding.ActivityAutomaticConfigBindingImpl;
import com.brirero.hofmann.databinding.ActivityAutomaticStyleBindingImpl;
import com.brirero.hofmann.databinding.ActivityBorderSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityCalendarConfigurationBindingImpl;
import com.brirero.hofmann.databinding.ActivityCanvasBindingImpl;
import com.brirero.hofmann.databinding.ActivityCategoryBindingImpl;
import com.brirero.hofmann.databinding.ActivityClipartEditorBindingImpl;
import com.brirero.hofmann.databinding.ActivityClipartSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityCoverEditionBindingImpl;
import com.brirero.hofmann.databinding.ActivityCoverSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityCushionBindingImpl;
import com.brirero.hofmann.databinding.ActivityDynamicProductBindingImpl;
import com.brirero.hofmann.databinding.ActivityEditorBindingImpl;
import com.brirero.hofmann.databinding.ActivityForexBindingImpl;
import com.brirero.hofmann.databinding.ActivityMagnetShapedBindingImpl;
import com.brirero.hofmann.databinding.ActivityMagnetSquareBindingImpl;
import com.brirero.hofmann.databinding.ActivityMainBindingImpl;
import com.brirero.hofmann.databinding.ActivityMaskBindingImpl;
import com.brirero.hofmann.databinding.ActivityMethacrylateBindingImpl;
import com.brirero.hofmann.databinding.ActivityModifyPhotoBindingImpl;
import com.brirero.hofmann.databinding.ActivityOrderBindingImpl;
import com.brirero.hofmann.databinding.ActivityPageEditionBindingImpl;
import com.brirero.hofmann.databinding.ActivityPagesSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityPhotosSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivityPhotosStyleBindingImpl;
import com.brirero.hofmann.databinding.ActivityPreviewBindingImpl;
import com.brirero.hofmann.databinding.ActivityPrintConfigurationBindingImpl;
import com.brirero.hofmann.databinding.ActivityPrintingTypeBindingImpl;
import com.brirero.hofmann.databinding.ActivityPrintsPackBindingImpl;
import com.brirero.hofmann.databinding.ActivityProductBindingImpl;
import com.brirero.hofmann.databinding.ActivityProductInfoBindingImpl;
import com.brirero.hofmann.databinding.ActivityPuzzleBindingImpl;
import com.brirero.hofmann.databinding.ActivitySelectionTemplateBindingImpl;
import com.brirero.hofmann.databinding.ActivityShoppingCartBindingImpl;
import com.brirero.hofmann.databinding.ActivitySidesSelectionBindingImpl;
import com.brirero.hofmann.databinding.ActivitySmartDecoBindingImpl;
import com.brirero.hofmann.databinding.ActivitySortBindingImpl;
import com.brirero.hofmann.databinding.ActivitySslexceptionBindingImpl;
import com.brirero.hofmann.databinding.ActivityTextEditorBindingImpl;
import com.brirero.hofmann.databinding.ActivityTilesBindingImpl;
import com.brirero.hofmann.databinding.ActivityWebBindingImpl;
import com.brirero.hofmann.databinding.ActivityWebProductBindingImpl;
import com.brirero.hofmann.databinding.CalendarTableBindingImpl;
import com.brirero.hofmann.databinding.CellAlbumBindingImpl;
import com.brirero.hofmann.databinding.CellAlbumCoverBindingImpl;
import com.brirero.hofmann.databinding.CellAlbumSheetBindingImpl;
import com.brirero.hofmann.databinding.CellAutomaticCarouselBindingImpl;
import com.brirero.hofmann.databinding.CellAutomaticStyleBindingImpl;
import com.brirero.hofmann.databinding.CellAutomaticTypeBindingImpl;
import com.brirero.hofmann.databinding.CellBackgroundBindingImpl;
import com.brirero.hofmann.databinding.CellCalendarCoverBindingImpl;
import com.brirero.hofmann.databinding.CellCalendarSheetBindingImpl;
import com.brirero.hofmann.databinding.CellDotBindingImpl;
import com.brirero.hofmann.databinding.CellFontBindingImpl;
import com.brirero.hofmann.databinding.CellIncrementBindingImpl;
import com.brirero.hofmann.databinding.CellItemBackgroundBindingImpl;
import com.brirero.hofmann.databinding.CellMagnetShapedBindingImpl;
import com.brirero.hofmann.databinding.CellMomentBindingImpl;
import com.brirero.hofmann.databinding.CellOptionBindingImpl;
import com.brirero.hofmann.databinding.CellPhotoBindingImpl;
import com.brirero.hofmann.databinding.CellPrintBindingImpl;
import com.brirero.hofmann.databinding.CellProductBindingImpl;
import com.brirero.hofmann.databinding.CellPromosBindingImpl;
import com.brirero.hofmann.databinding.CellSavedCartBindingImpl;
import com.brirero.hofmann.databinding.CellShoppingCartBindingImpl;
import com.brirero.hofmann.databinding.CellSizeBindingImpl;
import com.brirero.hofmann.databinding.CellSortBindingImpl;
import com.brirero.hofmann.databinding.CellSpinnerBindingImpl;
import com.brirero.hofmann.databinding.CellTemplateBindingImpl;
import com.brirero.hofmann.databinding.CellTileBindingImpl;
import com.brirero.hofmann.databinding.DialogAlbumPagesBindingImpl;
import com.brirero.hofmann.databinding.DialogAlbumTitleBindingImpl;
import com.brirero.hofmann.databinding.DialogColorBindingImpl;
import com.brirero.hofmann.databinding.DialogConsentModeBindingImpl;
import com.brirero.hofmann.databinding.DialogCrossSellingBindingImpl;
import com.brirero.hofmann.databinding.DialogDeletePagesBindingImpl;
import com.brirero.hofmann.databinding.DialogEditNumPagesBindingImpl;
import com.brirero.hofmann.databinding.DialogExitProductBindingImpl;
import com.brirero.hofmann.databinding.DialogHolidaysBindingImpl;
import com.brirero.hofmann.databinding.DialogMessageBindingImpl;
import com.brirero.hofmann.databinding.DialogPagesIncrementBindingImpl;
import com.brirero.hofmann.databinding.DialogRateUsBindingImpl;
import com.brirero.hofmann.databinding.DialogSelectTypeBindingImpl;
import com.brirero.hofmann.databinding.DialogShoppingCartBindingImpl;
import com.brirero.hofmann.databinding.EmptyShoppingCartBindingImpl;
import com.brirero.hofmann.databinding.FragmentCushionBindingImpl;
import com.brirero.hofmann.databinding.FragmentPageDynamicProductBindingImpl;
import com.brirero.hofmann.databinding.FragmentPageEditionBindingImpl;
import com.brirero.hofmann.databinding.FragmentProductImageBindingImpl;
import com.brirero.hofmann.databinding.FragmentPromoBindingImpl;
import com.brirero.hofmann.databinding.ItemProductPropertyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the androidx DataBinderMapper and overrides five of its lookups: two getDataBinder
 * variants, getLayoutId, convertBrIdToString and collectDependencies. It has no instance fields,
 * so any number of instances behave identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as an unknown layout. A constant of 0 would therefore make its layout
   * unreachable. The values run from 1 to 94 without gaps, in alphabetical order of the layout
   * file names.
   */
  private static final int LAYOUT_ACTIVITYALBUMSELECTION = 1;

  private static final int LAYOUT_ACTIVITYALUMINUM = 2;

  private static final int LAYOUT_ACTIVITYAUTOMATICCHOOSER = 3;

  private static final int LAYOUT_ACTIVITYAUTOMATICCONFIG = 4;

  private static final int LAYOUT_ACTIVITYAUTOMATICSTYLE = 5;

  private static final int LAYOUT_ACTIVITYBORDERSELECTION = 6;

  private static final int LAYOUT_ACTIVITYCALENDARCONFIGURATION = 7;

  private static final int LAYOUT_ACTIVITYCANVAS = 8;

  private static final int LAYOUT_ACTIVITYCATEGORY = 9;

  private static final int LAYOUT_ACTIVITYCLIPARTEDITOR = 10;

  private static final int LAYOUT_ACTIVITYCLIPARTSELECTION = 11;

  private static final int LAYOUT_ACTIVITYCOVEREDITION = 12;

  private static final int LAYOUT_ACTIVITYCOVERSELECTION = 13;

  private static final int LAYOUT_ACTIVITYCUSHION = 14;

  private static final int LAYOUT_ACTIVITYDYNAMICPRODUCT = 15;

  private static final int LAYOUT_ACTIVITYEDITOR = 16;

  private static final int LAYOUT_ACTIVITYFOREX = 17;

  private static final int LAYOUT_ACTIVITYMAGNETSHAPED = 18;

  private static final int LAYOUT_ACTIVITYMAGNETSQUARE = 19;

  private static final int LAYOUT_ACTIVITYMAIN = 20;

  private static final int LAYOUT_ACTIVITYMASK = 21;

  private static final int LAYOUT_ACTIVITYMETHACRYLATE = 22;

  private static final int LAYOUT_ACTIVITYMODIFYPHOTO = 23;

  private static final int LAYOUT_ACTIVITYORDER = 24;

  private static final int LAYOUT_ACTIVITYPAGEEDITION = 25;

  private static final int LAYOUT_ACTIVITYPAGESSELECTION = 26;

  private static final int LAYOUT_ACTIVITYPHOTOSSELECTION = 27;

  private static final int LAYOUT_ACTIVITYPHOTOSSTYLE = 28;

  private static final int LAYOUT_ACTIVITYPREVIEW = 29;

  private static final int LAYOUT_ACTIVITYPRINTCONFIGURATION = 30;

  private static final int LAYOUT_ACTIVITYPRINTINGTYPE = 31;

  private static final int LAYOUT_ACTIVITYPRINTSPACK = 32;

  private static final int LAYOUT_ACTIVITYPRODUCT = 33;

  private static final int LAYOUT_ACTIVITYPRODUCTINFO = 34;

  private static final int LAYOUT_ACTIVITYPUZZLE = 35;

  private static final int LAYOUT_ACTIVITYSELECTIONTEMPLATE = 36;

  private static final int LAYOUT_ACTIVITYSHOPPINGCART = 37;

  private static final int LAYOUT_ACTIVITYSIDESSELECTION = 38;

  private static final int LAYOUT_ACTIVITYSMARTDECO = 39;

  private static final int LAYOUT_ACTIVITYSORT = 40;

  private static final int LAYOUT_ACTIVITYSSLEXCEPTION = 41;

  private static final int LAYOUT_ACTIVITYTEXTEDITOR = 42;

  private static final int LAYOUT_ACTIVITYTILES = 43;

  private static final int LAYOUT_ACTIVITYWEB = 44;

  /**
   * The activity_ layouts take 1 to 45. The switches match by these names, not by raw values, so
   * renumbering is harmless as long as every value stays positive and distinct. Two constants
   * sharing a value in one switch would not compile as case labels. Across the two switches, the
   * second of two equal values would never be reached.
   */
  private static final int LAYOUT_ACTIVITYWEBPRODUCT = 45;

  /**
   * calendar_table has none of the activity_, cell_, dialog_, fragment_ or item_ prefixes. It sits
   * at 46, between the activity_ and cell_ groups, following the alphabetical order of the names.
   */
  private static final int LAYOUT_CALENDARTABLE = 46;

  /**
   * The cell_ layouts run from 47 to 73, twenty-seven entries. This run is split across the two
   * switches: 47 to 50 have cases in getDataBinder and 51 to 73 in internalGetViewDataBinding1.
   */
  private static final int LAYOUT_CELLALBUM = 47;

  private static final int LAYOUT_CELLALBUMCOVER = 48;

  private static final int LAYOUT_CELLALBUMSHEET = 49;

  private static final int LAYOUT_CELLAUTOMATICCAROUSEL = 50;

  /**
   * cell_automatic_carousel (50) and cell_automatic_style (51) are neighbours alphabetically, yet
   * their cases live in different methods. Anyone looking for the case of a cell_automatic_ layout
   * has to check both switches.
   */
  private static final int LAYOUT_CELLAUTOMATICSTYLE = 51;

  private static final int LAYOUT_CELLAUTOMATICTYPE = 52;

  private static final int LAYOUT_CELLBACKGROUND = 53;

  private static final int LAYOUT_CELLCALENDARCOVER = 54;

  private static final int LAYOUT_CELLCALENDARSHEET = 55;

  private static final int LAYOUT_CELLDOT = 56;

  private static final int LAYOUT_CELLFONT = 57;

  private static final int LAYOUT_CELLINCREMENT = 58;

  private static final int LAYOUT_CELLITEMBACKGROUND = 59;

  private static final int LAYOUT_CELLMAGNETSHAPED = 60;

  private static final int LAYOUT_CELLMOMENT = 61;

  private static final int LAYOUT_CELLOPTION = 62;

  private static final int LAYOUT_CELLPHOTO = 63;

  private static final int LAYOUT_CELLPRINT = 64;

  private static final int LAYOUT_CELLPRODUCT = 65;

  private static final int LAYOUT_CELLPROMOS = 66;

  private static final int LAYOUT_CELLSAVEDCART = 67;

  private static final int LAYOUT_CELLSHOPPINGCART = 68;

  private static final int LAYOUT_CELLSIZE = 69;

  private static final int LAYOUT_CELLSORT = 70;

  private static final int LAYOUT_CELLSPINNER = 71;

  private static final int LAYOUT_CELLTEMPLATE = 72;

  private static final int LAYOUT_CELLTILE = 73;

  /**
   * The dialog_ layouts fill 74 to 87, fourteen entries, and every one of them is handled by
   * internalGetViewDataBinding1.
   */
  private static final int LAYOUT_DIALOGALBUMPAGES = 74;

  private static final int LAYOUT_DIALOGALBUMTITLE = 75;

  private static final int LAYOUT_DIALOGCOLOR = 76;

  private static final int LAYOUT_DIALOGCONSENTMODE = 77;

  private static final int LAYOUT_DIALOGCROSSSELLING = 78;

  private static final int LAYOUT_DIALOGDELETEPAGES = 79;

  private static final int LAYOUT_DIALOGEDITNUMPAGES = 80;

  private static final int LAYOUT_DIALOGEXITPRODUCT = 81;

  private static final int LAYOUT_DIALOGHOLIDAYS = 82;

  private static final int LAYOUT_DIALOGMESSAGE = 83;

  private static final int LAYOUT_DIALOGPAGESINCREMENT = 84;

  private static final int LAYOUT_DIALOGRATEUS = 85;

  private static final int LAYOUT_DIALOGSELECTTYPE = 86;

  private static final int LAYOUT_DIALOGSHOPPINGCART = 87;

  /**
   * empty_shopping_cart (88) is ordered under "e", after all dialog_ names and before fragment_.
   * That is why it separates those two groups instead of sitting near the cart cells and dialogs.
   */
  private static final int LAYOUT_EMPTYSHOPPINGCART = 88;

  /**
   * The fragment_ layouts run from 89 to 93, five entries.
   */
  private static final int LAYOUT_FRAGMENTCUSHION = 89;

  private static final int LAYOUT_FRAGMENTPAGEDYNAMICPRODUCT = 90;

  private static final int LAYOUT_FRAGMENTPAGEEDITION = 91;

  private static final int LAYOUT_FRAGMENTPRODUCTIMAGE = 92;

  private static final int LAYOUT_FRAGMENTPROMO = 93;

  /**
   * 94 is both the highest local number and the number of layouts. The capacity 94 given to
   * INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys matches it. item_product_property
   * is the last case of internalGetViewDataBinding1.
   */
  private static final int LAYOUT_ITEMPRODUCTPROPERTY = 94;

  /**
   * Keys are R.layout resource IDs and values are the local numbers above. SparseIntArray keeps
   * its keys sorted and finds them by binary search. Its get without a default answers 0 for an
   * absent key, which is how getDataBinder recognises a layout it does not own. A capacity of 94
   * lets the static block insert every entry without regrowing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(94);

  static {
    // The static block runs once, when the class is initialised, before any method can read the
    // table. Each put links one resource ID to its constant. The IDs belong to distinct layout
    // resources, so no put overwrites another and the table ends with 94 entries.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_album_selection, LAYOUT_ACTIVITYALBUMSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_aluminum, LAYOUT_ACTIVITYALUMINUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_automatic_chooser, LAYOUT_ACTIVITYAUTOMATICCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_automatic_config, LAYOUT_ACTIVITYAUTOMATICCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_automatic_style, LAYOUT_ACTIVITYAUTOMATICSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_border_selection, LAYOUT_ACTIVITYBORDERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calendar_configuration, LAYOUT_ACTIVITYCALENDARCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_canvas, LAYOUT_ACTIVITYCANVAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_category, LAYOUT_ACTIVITYCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clipart_editor, LAYOUT_ACTIVITYCLIPARTEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clipart_selection, LAYOUT_ACTIVITYCLIPARTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cover_edition, LAYOUT_ACTIVITYCOVEREDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cover_selection, LAYOUT_ACTIVITYCOVERSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cushion, LAYOUT_ACTIVITYCUSHION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dynamic_product, LAYOUT_ACTIVITYDYNAMICPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editor, LAYOUT_ACTIVITYEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forex, LAYOUT_ACTIVITYFOREX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_magnet_shaped, LAYOUT_ACTIVITYMAGNETSHAPED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_magnet_square, LAYOUT_ACTIVITYMAGNETSQUARE);
    // Worked example: R.layout.activity_main is stored with value 20. getDataBinder(component,
    // view, R.layout.activity_main) therefore reads 20 and enters case LAYOUT_ACTIVITYMAIN. It
    // then needs the tag "layout/activity_main_0" on the view to return an
    // ActivityMainBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mask, LAYOUT_ACTIVITYMASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_methacrylate, LAYOUT_ACTIVITYMETHACRYLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modify_photo, LAYOUT_ACTIVITYMODIFYPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order, LAYOUT_ACTIVITYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_page_edition, LAYOUT_ACTIVITYPAGEEDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pages_selection, LAYOUT_ACTIVITYPAGESSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photos_selection, LAYOUT_ACTIVITYPHOTOSSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photos_style, LAYOUT_ACTIVITYPHOTOSSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print_configuration, LAYOUT_ACTIVITYPRINTCONFIGURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_printing_type, LAYOUT_ACTIVITYPRINTINGTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prints_pack, LAYOUT_ACTIVITYPRINTSPACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product, LAYOUT_ACTIVITYPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_info, LAYOUT_ACTIVITYPRODUCTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_puzzle, LAYOUT_ACTIVITYPUZZLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_selection_template, LAYOUT_ACTIVITYSELECTIONTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shopping_cart, LAYOUT_ACTIVITYSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sides_selection, LAYOUT_ACTIVITYSIDESSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smart_deco, LAYOUT_ACTIVITYSMARTDECO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sort, LAYOUT_ACTIVITYSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sslexception, LAYOUT_ACTIVITYSSLEXCEPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_editor, LAYOUT_ACTIVITYTEXTEDITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tiles, LAYOUT_ACTIVITYTILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_product, LAYOUT_ACTIVITYWEBPRODUCT);
    // Entries are put in the same alphabetical order as the constants. The order has no effect on
    // lookups, because SparseIntArray places each key by resource ID on insert. Keeping it lets
    // this list be checked line by line against the constants and against InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calendar_table, LAYOUT_CALENDARTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_album, LAYOUT_CELLALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_album_cover, LAYOUT_CELLALBUMCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_album_sheet, LAYOUT_CELLALBUMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_automatic_carousel, LAYOUT_CELLAUTOMATICCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_automatic_style, LAYOUT_CELLAUTOMATICSTYLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_automatic_type, LAYOUT_CELLAUTOMATICTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_background, LAYOUT_CELLBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_calendar_cover, LAYOUT_CELLCALENDARCOVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_calendar_sheet, LAYOUT_CELLCALENDARSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_dot, LAYOUT_CELLDOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_font, LAYOUT_CELLFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_increment, LAYOUT_CELLINCREMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_item_background, LAYOUT_CELLITEMBACKGROUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_magnet_shaped, LAYOUT_CELLMAGNETSHAPED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_moment, LAYOUT_CELLMOMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_option, LAYOUT_CELLOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_photo, LAYOUT_CELLPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_print, LAYOUT_CELLPRINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_product, LAYOUT_CELLPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_promos, LAYOUT_CELLPROMOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_saved_cart, LAYOUT_CELLSAVEDCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_shopping_cart, LAYOUT_CELLSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_size, LAYOUT_CELLSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_sort, LAYOUT_CELLSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_spinner, LAYOUT_CELLSPINNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_template, LAYOUT_CELLTEMPLATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_tile, LAYOUT_CELLTILE);
    // The dialog_ entries start here. Like every entry, their values must be the named constants
    // the switches test, so a layout keeps the same local number in the table and in its case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_album_pages, LAYOUT_DIALOGALBUMPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_album_title, LAYOUT_DIALOGALBUMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_color, LAYOUT_DIALOGCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_consent_mode, LAYOUT_DIALOGCONSENTMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cross_selling, LAYOUT_DIALOGCROSSSELLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_pages, LAYOUT_DIALOGDELETEPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_num_pages, LAYOUT_DIALOGEDITNUMPAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_exit_product, LAYOUT_DIALOGEXITPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_holidays, LAYOUT_DIALOGHOLIDAYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_message, LAYOUT_DIALOGMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pages_increment, LAYOUT_DIALOGPAGESINCREMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_rate_us, LAYOUT_DIALOGRATEUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_type, LAYOUT_DIALOGSELECTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_shopping_cart, LAYOUT_DIALOGSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.empty_shopping_cart, LAYOUT_EMPTYSHOPPINGCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cushion, LAYOUT_FRAGMENTCUSHION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page_dynamic_product, LAYOUT_FRAGMENTPAGEDYNAMICPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_page_edition, LAYOUT_FRAGMENTPAGEEDITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_image, LAYOUT_FRAGMENTPRODUCTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_promo, LAYOUT_FRAGMENTPROMO);
    // The last put completes the 94 mappings. A layout with a constant and a switch case but no
    // put here would make get return 0, so getDataBinder would return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_product_property, LAYOUT_ITEMPRODUCTPROPERTY);
  }

  /**
   * Builds the binding for a layout with a single root view. The layout ID becomes a local number,
   * and 0 means this mapper has no such layout, so null is returned. For a known layout the root
   * view must carry a tag equal to that layout's tag string. A missing tag throws
   * RuntimeException, and any other tag throws IllegalArgumentException naming the layout and the
   * tag received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout ID never put in the static block yields 0 here, whatever its value.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive results are local numbers, since every constant is at least 1.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed to the second switch, so internalGetViewDataBinding1 never
      // reads the view's tag itself.
      final Object tag = view.getTag();
      // This null check comes before the switch. A known layout whose root view has no tag
      // therefore always fails with RuntimeException, never with a case's
      // IllegalArgumentException. An unknown layout never reaches this check and gets null
      // instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws. Control leaves this switch normally
      // only when the local number has no case here, which with the present numbering means 51 to
      // 94.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALBUMSELECTION: {
          // The string literal is on the left, so equals is called on a non-null String. A tag of
          // any other type, such as an Integer, simply fails the test and leads to the throw. The
          // whole string must match, so a tag differing in any character, its suffix included, is
          // rejected.
          if ("layout/activity_album_selection_0".equals(tag)) {
            // A new binding object is created on every call, and nothing here caches it. Two calls
            // for the same view build two separate objects.
            return new ActivityAlbumSelectionBindingImpl(component, view);
          }
          // String concatenation turns the received tag into text through String.valueOf, so a tag
          // of any type can appear in the message.
          throw new IllegalArgumentException("The tag for activity_album_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYALUMINUM: {
          if ("layout/activity_aluminum_0".equals(tag)) {
            return new ActivityAluminumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_aluminum is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOMATICCHOOSER: {
          if ("layout/activity_automatic_chooser_0".equals(tag)) {
            return new ActivityAutomaticChooserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_automatic_chooser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOMATICCONFIG: {
          if ("layout/activity_automatic_config_0".equals(tag)) {
            return new ActivityAutomaticConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_automatic_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTOMATICSTYLE: {
          if ("layout/activity_automatic_style_0".equals(tag)) {
            return new ActivityAutomaticStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_automatic_style is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBORDERSELECTION: {
          if ("layout/activity_border_selection_0".equals(tag)) {
            return new ActivityBorderSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_border_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALENDARCONFIGURATION: {
          if ("layout/activity_calendar_configuration_0".equals(tag)) {
            return new ActivityCalendarConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calendar_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANVAS: {
          if ("layout/activity_canvas_0".equals(tag)) {
            return new ActivityCanvasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_canvas is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCATEGORY: {
          if ("layout/activity_category_0".equals(tag)) {
            return new ActivityCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLIPARTEDITOR: {
          if ("layout/activity_clipart_editor_0".equals(tag)) {
            return new ActivityClipartEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clipart_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLIPARTSELECTION: {
          if ("layout/activity_clipart_selection_0".equals(tag)) {
            return new ActivityClipartSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clipart_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOVEREDITION: {
          if ("layout/activity_cover_edition_0".equals(tag)) {
            return new ActivityCoverEditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cover_edition is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOVERSELECTION: {
          if ("layout/activity_cover_selection_0".equals(tag)) {
            return new ActivityCoverSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cover_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCUSHION: {
          if ("layout/activity_cushion_0".equals(tag)) {
            return new ActivityCushionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cushion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDYNAMICPRODUCT: {
          if ("layout/activity_dynamic_product_0".equals(tag)) {
            return new ActivityDynamicProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dynamic_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITOR: {
          if ("layout/activity_editor_0".equals(tag)) {
            return new ActivityEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOREX: {
          if ("layout/activity_forex_0".equals(tag)) {
            return new ActivityForexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forex is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAGNETSHAPED: {
          if ("layout/activity_magnet_shaped_0".equals(tag)) {
            return new ActivityMagnetShapedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_magnet_shaped is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAGNETSQUARE: {
          if ("layout/activity_magnet_square_0".equals(tag)) {
            return new ActivityMagnetSquareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_magnet_square is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMASK: {
          if ("layout/activity_mask_0".equals(tag)) {
            return new ActivityMaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mask is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMETHACRYLATE: {
          if ("layout/activity_methacrylate_0".equals(tag)) {
            return new ActivityMethacrylateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_methacrylate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMODIFYPHOTO: {
          if ("layout/activity_modify_photo_0".equals(tag)) {
            return new ActivityModifyPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDER: {
          if ("layout/activity_order_0".equals(tag)) {
            return new ActivityOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGEEDITION: {
          if ("layout/activity_page_edition_0".equals(tag)) {
            return new ActivityPageEditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_page_edition is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGESSELECTION: {
          if ("layout/activity_pages_selection_0".equals(tag)) {
            return new ActivityPagesSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pages_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOSSELECTION: {
          if ("layout/activity_photos_selection_0".equals(tag)) {
            return new ActivityPhotosSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photos_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOSSTYLE: {
          if ("layout/activity_photos_style_0".equals(tag)) {
            return new ActivityPhotosStyleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photos_style is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if ("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTCONFIGURATION: {
          if ("layout/activity_print_configuration_0".equals(tag)) {
            return new ActivityPrintConfigurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print_configuration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTINGTYPE: {
          if ("layout/activity_printing_type_0".equals(tag)) {
            return new ActivityPrintingTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_printing_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTSPACK: {
          if ("layout/activity_prints_pack_0".equals(tag)) {
            return new ActivityPrintsPackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_prints_pack is invalid. Received: " + tag);
        }
        // activity_product (33) and activity_product_info (34) share a prefix, but their tag
        // literals differ in the ending. Each case accepts only its own tag, so a view inflated
        // from one layout cannot be bound by passing the other's ID.
        case  LAYOUT_ACTIVITYPRODUCT: {
          if ("layout/activity_product_0".equals(tag)) {
            return new ActivityProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTINFO: {
          if ("layout/activity_product_info_0".equals(tag)) {
            return new ActivityProductInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUZZLE: {
          if ("layout/activity_puzzle_0".equals(tag)) {
            return new ActivityPuzzleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_puzzle is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTIONTEMPLATE: {
          if ("layout/activity_selection_template_0".equals(tag)) {
            return new ActivitySelectionTemplateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_selection_template is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPPINGCART: {
          if ("layout/activity_shopping_cart_0".equals(tag)) {
            return new ActivityShoppingCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shopping_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIDESSELECTION: {
          if ("layout/activity_sides_selection_0".equals(tag)) {
            return new ActivitySidesSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sides_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMARTDECO: {
          if ("layout/activity_smart_deco_0".equals(tag)) {
            return new ActivitySmartDecoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_smart_deco is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSORT: {
          if ("layout/activity_sort_0".equals(tag)) {
            return new ActivitySortBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSSLEXCEPTION: {
          if ("layout/activity_sslexception_0".equals(tag)) {
            return new ActivitySslexceptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sslexception is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTEDITOR: {
          if ("layout/activity_text_editor_0".equals(tag)) {
            return new ActivityTextEditorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_editor is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTILES: {
          if ("layout/activity_tiles_0".equals(tag)) {
            return new ActivityTilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tiles is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if ("layout/activity_web_0".equals(tag)) {
            return new ActivityWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBPRODUCT: {
          if ("layout/activity_web_product_0".equals(tag)) {
            return new ActivityWebProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_product is invalid. Received: " + tag);
        }
        case  LAYOUT_CALENDARTABLE: {
          if ("layout/calendar_table_0".equals(tag)) {
            return new CalendarTableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calendar_table is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLALBUM: {
          // cell_album, cell_album_cover and cell_album_sheet share a prefix, but equals compares
          // whole strings. A view tagged "layout/cell_album_cover_0" that is passed with
          // R.layout.cell_album lands in this case. It is rejected with IllegalArgumentException
          // rather than bound as a cover.
          if ("layout/cell_album_0".equals(tag)) {
            return new CellAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_album is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLALBUMCOVER: {
          if ("layout/cell_album_cover_0".equals(tag)) {
            return new CellAlbumCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_album_cover is invalid. Received: " + tag);
        }
        case  LAYOUT_CELLALBUMSHEET: {
          if ("layout/cell_album_sheet_0".equals(tag)) {
            return new CellAlbumSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_album_sheet is invalid. Received: " + tag);
        }
        // cell_automatic_carousel, local number 50, is the last case in this switch. Any number
        // above it that matches no case here falls through to the call below.
        case  LAYOUT_CELLAUTOMATICCAROUSEL: {
          if ("layout/cell_automatic_carousel_0".equals(tag)) {
            return new CellAutomaticCarouselBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cell_automatic_carousel is invalid. Received: " + tag);
        }
      }
      // Layouts 51 and above are resolved by the second lookup.
      return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
    }
    // Reached only when the layout ID maps to no local number. The tag is not inspected in that
    // case, so a view without a tag passes through here without error.
    return null;
  }

  /**
   * Second half of the dispatch. It takes the local number and the tag that getDataBinder has
   * already read and checked for null. It covers the 44 layouts numbered 51 to 94 by the same
   * rule: an exact tag match builds the binding, and anything else throws
   * IllegalArgumentException.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view,
      int localizedLayoutId, Object tag) {
    // As in the first switch, each case returns or throws. This switch completes normally only for
    // a number with no case here.
    switch(localizedLayoutId) {
      case  LAYOUT_CELLAUTOMATICSTYLE: {
        if ("layout/cell_automatic_style_0".equals(tag)) {
          return new CellAutomaticStyleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_automatic_style is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLAUTOMATICTYPE: {
        if ("layout/cell_automatic_type_0".equals(tag)) {
          return new CellAutomaticTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_automatic_type is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLBACKGROUND: {
        if ("layout/cell_background_0".equals(tag)) {
          return new CellBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_background is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLCALENDARCOVER: {
        if ("layout/cell_calendar_cover_0".equals(tag)) {
          return new CellCalendarCoverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_calendar_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLCALENDARSHEET: {
        if ("layout/cell_calendar_sheet_0".equals(tag)) {
          return new CellCalendarSheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_calendar_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLDOT: {
        // cell_dot shows the standard shape. R.layout.cell_dot gives local number 56, and the tag
        // "layout/cell_dot_0" then yields a CellDotBindingImpl. A tag such as "layout/cell_font_0"
        // with the same layout ID throws, with a message naming cell_dot and printing the
        // cell_font tag.
        if ("layout/cell_dot_0".equals(tag)) {
          return new CellDotBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_dot is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLFONT: {
        if ("layout/cell_font_0".equals(tag)) {
          return new CellFontBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_font is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLINCREMENT: {
        if ("layout/cell_increment_0".equals(tag)) {
          return new CellIncrementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_increment is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLITEMBACKGROUND: {
        if ("layout/cell_item_background_0".equals(tag)) {
          return new CellItemBackgroundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_item_background is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLMAGNETSHAPED: {
        if ("layout/cell_magnet_shaped_0".equals(tag)) {
          return new CellMagnetShapedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_magnet_shaped is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLMOMENT: {
        if ("layout/cell_moment_0".equals(tag)) {
          return new CellMomentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_moment is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLOPTION: {
        if ("layout/cell_option_0".equals(tag)) {
          return new CellOptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_option is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLPHOTO: {
        if ("layout/cell_photo_0".equals(tag)) {
          return new CellPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLPRINT: {
        if ("layout/cell_print_0".equals(tag)) {
          return new CellPrintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_print is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLPRODUCT: {
        if ("layout/cell_product_0".equals(tag)) {
          return new CellProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_product is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLPROMOS: {
        if ("layout/cell_promos_0".equals(tag)) {
          return new CellPromosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_promos is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLSAVEDCART: {
        if ("layout/cell_saved_cart_0".equals(tag)) {
          return new CellSavedCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_saved_cart is invalid. Received: " + tag);
      }
      // cell_shopping_cart, dialog_shopping_cart and empty_shopping_cart are three separate
      // layouts with their own cases and tags. A cart view must come from exactly the layout whose
      // ID is passed, or the tag test fails.
      case  LAYOUT_CELLSHOPPINGCART: {
        if ("layout/cell_shopping_cart_0".equals(tag)) {
          return new CellShoppingCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_shopping_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLSIZE: {
        if ("layout/cell_size_0".equals(tag)) {
          return new CellSizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_size is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLSORT: {
        if ("layout/cell_sort_0".equals(tag)) {
          return new CellSortBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLSPINNER: {
        if ("layout/cell_spinner_0".equals(tag)) {
          return new CellSpinnerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_spinner is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLTEMPLATE: {
        if ("layout/cell_template_0".equals(tag)) {
          return new CellTemplateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_template is invalid. Received: " + tag);
      }
      case  LAYOUT_CELLTILE: {
        if ("layout/cell_tile_0".equals(tag)) {
          return new CellTileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cell_tile is invalid. Received: " + tag);
      }
      // No null check is repeated in this method. If a null tag ever reached it, equals would
      // return false and the case would throw IllegalArgumentException ending in "Received: null".
      // getDataBinder stops that earlier with its RuntimeException.
      case  LAYOUT_DIALOGALBUMPAGES: {
        if ("layout/dialog_album_pages_0".equals(tag)) {
          return new DialogAlbumPagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_album_pages is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALBUMTITLE: {
        if ("layout/dialog_album_title_0".equals(tag)) {
          return new DialogAlbumTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_album_title is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOLOR: {
        if ("layout/dialog_color_0".equals(tag)) {
          return new DialogColorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_color is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONSENTMODE: {
        if ("layout/dialog_consent_mode_0".equals(tag)) {
          return new DialogConsentModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_consent_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCROSSSELLING: {
        if ("layout/dialog_cross_selling_0".equals(tag)) {
          return new DialogCrossSellingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_cross_selling is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDELETEPAGES: {
        if ("layout/dialog_delete_pages_0".equals(tag)) {
          return new DialogDeletePagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_delete_pages is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITNUMPAGES: {
        if ("layout/dialog_edit_num_pages_0".equals(tag)) {
          return new DialogEditNumPagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_num_pages is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEXITPRODUCT: {
        if ("layout/dialog_exit_product_0".equals(tag)) {
          return new DialogExitProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_exit_product is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGHOLIDAYS: {
        if ("layout/dialog_holidays_0".equals(tag)) {
          return new DialogHolidaysBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_holidays is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGMESSAGE: {
        if ("layout/dialog_message_0".equals(tag)) {
          return new DialogMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPAGESINCREMENT: {
        if ("layout/dialog_pages_increment_0".equals(tag)) {
          return new DialogPagesIncrementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_pages_increment is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRATEUS: {
        if ("layout/dialog_rate_us_0".equals(tag)) {
          return new DialogRateUsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_rate_us is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTTYPE: {
        if ("layout/dialog_select_type_0".equals(tag)) {
          return new DialogSelectTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_type is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSHOPPINGCART: {
        if ("layout/dialog_shopping_cart_0".equals(tag)) {
          return new DialogShoppingCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_shopping_cart is invalid. Received: " + tag);
      }
      // empty_shopping_cart sits between the dialog_ and fragment_ cases, following its number 88.
      case  LAYOUT_EMPTYSHOPPINGCART: {
        if ("layout/empty_shopping_cart_0".equals(tag)) {
          return new EmptyShoppingCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for empty_shopping_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSHION: {
        if ("layout/fragment_cushion_0".equals(tag)) {
          return new FragmentCushionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cushion is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGEDYNAMICPRODUCT: {
        if ("layout/fragment_page_dynamic_product_0".equals(tag)) {
          return new FragmentPageDynamicProductBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_page_dynamic_product is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGEEDITION: {
        if ("layout/fragment_page_edition_0".equals(tag)) {
          return new FragmentPageEditionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_page_edition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRODUCTIMAGE: {
        if ("layout/fragment_product_image_0".equals(tag)) {
          return new FragmentProductImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_product_image is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROMO: {
        if ("layout/fragment_promo_0".equals(tag)) {
          return new FragmentPromoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_promo is invalid. Received: " + tag);
      }
      // item_product_property, number 94, is the final case. A new layout numbered 95 or more
      // needs its own case in one of the two switches, or it ends at the null below.
      case  LAYOUT_ITEMPRODUCTPROPERTY: {
        if ("layout/item_product_property_0".equals(tag)) {
          return new ItemProductPropertyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_product_property is invalid. Received: " + tag);
      }
    }
    // Returned only for a number with no case in this switch. With the current table this does not
    // happen: getDataBinder's own switch handles every value from 1 to 50, and every value from 51
    // to 94 has a case here.
    return null;
  }

  /**
   * Variant for a binding built from an array of root views. A null or empty array returns null at
   * once. For a known layout, a missing tag on the first view throws RuntimeException. No switch
   * follows that check, so every path that does not throw ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length test protects the views[0] access below. Without it, an empty array would raise
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method. A result of 0 means the layout is not in this table,
    // and the tag is then not read at all.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; tags on the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout ID, the opposite direction of the case
   * tests in getDataBinder. Both a null tag and an unknown tag return 0, so 0 is the only "not
   * found" answer. For example, "layout/cell_tile_0" gives R.layout.cell_tile, which
   * INTERNAL_LAYOUT_ID_LOOKUP in turn maps to 73.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning here, before the map is touched, also keeps a null tag from triggering
    // initialisation of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys initialises that nested class and runs its
    // static block. The 94-entry map is therefore built only if getLayoutId is called with a
    // non-null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map holds Integer objects. The null test must come before the conditional unboxes the
    // value, or a missing key would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable ID back into its name through InnerBrLookup. Only ID 0 is known, and it
   * answers "_all". SparseArray.get returns null for any other ID, and that null is handed back to
   * the caller unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists other mappers whose layouts must resolve alongside this one; here that is a single
   * mapper from androidx.databinding.library.baseAdapters. A new list and a new mapper instance
   * are created on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single entry added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class is also called DataBinderMapperImpl
    // and would otherwise clash with this class's own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable-name table in a nested class, so it is built on the first use of sKeys and
   * not when the outer mapper loads. The JVM runs a class's static block once, even when several
   * threads reach it at the same time.
   */
  private static class InnerBrLookup {
    /**
     * Keyed by int variable ID, with capacity 1 for the one entry below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // ID 0 is the only key, named "_all"; every other ID has no name in this mapper.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-string-to-layout-ID table used by getLayoutId, loaded lazily the same way as
   * InnerBrLookup. Its keys are the 94 tag literals tested in the two switches. Its values are the
   * R.layout IDs keyed in INTERNAL_LAYOUT_ID_LOOKUP, so the three places must change together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 94 makes HashMap allocate 128 buckets. With the default load factor
     * of 0.75, the resize threshold is 96, so the 94 puts below fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(94);

    static {
      // Each key is the tag a root view of that layout must carry, the same literal its case
      // compares with equals. A spelling difference between the two would make getLayoutId return
      // 0 for a tag that getDataBinder accepts.
      sKeys.put("layout/activity_album_selection_0", R.layout.activity_album_selection);
      sKeys.put("layout/activity_aluminum_0", R.layout.activity_aluminum);
      sKeys.put("layout/activity_automatic_chooser_0", R.layout.activity_automatic_chooser);
      sKeys.put("layout/activity_automatic_config_0", R.layout.activity_automatic_config);
      sKeys.put("layout/activity_automatic_style_0", R.layout.activity_automatic_style);
      sKeys.put("layout/activity_border_selection_0", R.layout.activity_border_selection);
      sKeys.put("layout/activity_calendar_configuration_0", R.layout.activity_calendar_configuration);
      sKeys.put("layout/activity_canvas_0", R.layout.activity_canvas);
      sKeys.put("layout/activity_category_0", R.layout.activity_category);
      sKeys.put("layout/activity_clipart_editor_0", R.layout.activity_clipart_editor);
      sKeys.put("layout/activity_clipart_selection_0", R.layout.activity_clipart_selection);
      sKeys.put("layout/activity_cover_edition_0", R.layout.activity_cover_edition);
      sKeys.put("layout/activity_cover_selection_0", R.layout.activity_cover_selection);
      sKeys.put("layout/activity_cushion_0", R.layout.activity_cushion);
      sKeys.put("layout/activity_dynamic_product_0", R.layout.activity_dynamic_product);
      sKeys.put("layout/activity_editor_0", R.layout.activity_editor);
      sKeys.put("layout/activity_forex_0", R.layout.activity_forex);
      sKeys.put("layout/activity_magnet_shaped_0", R.layout.activity_magnet_shaped);
      sKeys.put("layout/activity_magnet_square_0", R.layout.activity_magnet_square);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_mask_0", R.layout.activity_mask);
      sKeys.put("layout/activity_methacrylate_0", R.layout.activity_methacrylate);
      sKeys.put("layout/activity_modify_photo_0", R.layout.activity_modify_photo);
      sKeys.put("layout/activity_order_0", R.layout.activity_order);
      sKeys.put("layout/activity_page_edition_0", R.layout.activity_page_edition);
      sKeys.put("layout/activity_pages_selection_0", R.layout.activity_pages_selection);
      sKeys.put("layout/activity_photos_selection_0", R.layout.activity_photos_selection);
      sKeys.put("layout/activity_photos_style_0", R.layout.activity_photos_style);
      sKeys.put("layout/activity_preview_0", R.layout.activity_preview);
      sKeys.put("layout/activity_print_configuration_0", R.layout.activity_print_configuration);
      sKeys.put("layout/activity_printing_type_0", R.layout.activity_printing_type);
      sKeys.put("layout/activity_prints_pack_0", R.layout.activity_prints_pack);
      sKeys.put("layout/activity_product_0", R.layout.activity_product);
      sKeys.put("layout/activity_product_info_0", R.layout.activity_product_info);
      sKeys.put("layout/activity_puzzle_0", R.layout.activity_puzzle);
      sKeys.put("layout/activity_selection_template_0", R.layout.activity_selection_template);
      sKeys.put("layout/activity_shopping_cart_0", R.layout.activity_shopping_cart);
      sKeys.put("layout/activity_sides_selection_0", R.layout.activity_sides_selection);
      sKeys.put("layout/activity_smart_deco_0", R.layout.activity_smart_deco);
      sKeys.put("layout/activity_sort_0", R.layout.activity_sort);
      sKeys.put("layout/activity_sslexception_0", R.layout.activity_sslexception);
      sKeys.put("layout/activity_text_editor_0", R.layout.activity_text_editor);
      sKeys.put("layout/activity_tiles_0", R.layout.activity_tiles);
      sKeys.put("layout/activity_web_0", R.layout.activity_web);
      sKeys.put("layout/activity_web_product_0", R.layout.activity_web_product);
      // calendar_table appears here in the same position it holds among the constants, between the
      // activity_ and cell_ entries.
      sKeys.put("layout/calendar_table_0", R.layout.calendar_table);
      sKeys.put("layout/cell_album_0", R.layout.cell_album);
      sKeys.put("layout/cell_album_cover_0", R.layout.cell_album_cover);
      sKeys.put("layout/cell_album_sheet_0", R.layout.cell_album_sheet);
      sKeys.put("layout/cell_automatic_carousel_0", R.layout.cell_automatic_carousel);
      sKeys.put("layout/cell_automatic_style_0", R.layout.cell_automatic_style);
      sKeys.put("layout/cell_automatic_type_0", R.layout.cell_automatic_type);
      sKeys.put("layout/cell_background_0", R.layout.cell_background);
      sKeys.put("layout/cell_calendar_cover_0", R.layout.cell_calendar_cover);
      sKeys.put("layout/cell_calendar_sheet_0", R.layout.cell_calendar_sheet);
      sKeys.put("layout/cell_dot_0", R.layout.cell_dot);
      sKeys.put("layout/cell_font_0", R.layout.cell_font);
      sKeys.put("layout/cell_increment_0", R.layout.cell_increment);
      sKeys.put("layout/cell_item_background_0", R.layout.cell_item_background);
      sKeys.put("layout/cell_magnet_shaped_0", R.layout.cell_magnet_shaped);
      sKeys.put("layout/cell_moment_0", R.layout.cell_moment);
      sKeys.put("layout/cell_option_0", R.layout.cell_option);
      // Round trip example: getLayoutId("layout/cell_photo_0") returns R.layout.cell_photo.
      // Passing that ID to getDataBinder gives local number 63, and with the same tag on the view
      // it returns a CellPhotoBindingImpl.
      sKeys.put("layout/cell_photo_0", R.layout.cell_photo);
      sKeys.put("layout/cell_print_0", R.layout.cell_print);
      sKeys.put("layout/cell_product_0", R.layout.cell_product);
      sKeys.put("layout/cell_promos_0", R.layout.cell_promos);
      sKeys.put("layout/cell_saved_cart_0", R.layout.cell_saved_cart);
      sKeys.put("layout/cell_shopping_cart_0", R.layout.cell_shopping_cart);
      sKeys.put("layout/cell_size_0", R.layout.cell_size);
      sKeys.put("layout/cell_sort_0", R.layout.cell_sort);
      sKeys.put("layout/cell_spinner_0", R.layout.cell_spinner);
      sKeys.put("layout/cell_template_0", R.layout.cell_template);
      sKeys.put("layout/cell_tile_0", R.layout.cell_tile);
      sKeys.put("layout/dialog_album_pages_0", R.layout.dialog_album_pages);
      sKeys.put("layout/dialog_album_title_0", R.layout.dialog_album_title);
      sKeys.put("layout/dialog_color_0", R.layout.dialog_color);
      sKeys.put("layout/dialog_consent_mode_0", R.layout.dialog_consent_mode);
      sKeys.put("layout/dialog_cross_selling_0", R.layout.dialog_cross_selling);
      sKeys.put("layout/dialog_delete_pages_0", R.layout.dialog_delete_pages);
      sKeys.put("layout/dialog_edit_num_pages_0", R.layout.dialog_edit_num_pages);
      sKeys.put("layout/dialog_exit_product_0", R.layout.dialog_exit_product);
      sKeys.put("layout/dialog_holidays_0", R.layout.dialog_holidays);
      sKeys.put("layout/dialog_message_0", R.layout.dialog_message);
      sKeys.put("layout/dialog_pages_increment_0", R.layout.dialog_pages_increment);
      sKeys.put("layout/dialog_rate_us_0", R.layout.dialog_rate_us);
      sKeys.put("layout/dialog_select_type_0", R.layout.dialog_select_type);
      sKeys.put("layout/dialog_shopping_cart_0", R.layout.dialog_shopping_cart);
      sKeys.put("layout/empty_shopping_cart_0", R.layout.empty_shopping_cart);
      sKeys.put("layout/fragment_cushion_0", R.layout.fragment_cushion);
      sKeys.put("layout/fragment_page_dynamic_product_0", R.layout.fragment_page_dynamic_product);
      sKeys.put("layout/fragment_page_edition_0", R.layout.fragment_page_edition);
      sKeys.put("layout/fragment_product_image_0", R.layout.fragment_product_image);
      sKeys.put("layout/fragment_promo_0", R.layout.fragment_promo);
      // Last of the 94 entries, matching LAYOUT_ITEMPRODUCTPROPERTY. All keys are distinct
      // strings, so the map ends with exactly 94 entries.
      sKeys.put("layout/item_product_property_0", R.layout.item_product_property);
    }
  }
}

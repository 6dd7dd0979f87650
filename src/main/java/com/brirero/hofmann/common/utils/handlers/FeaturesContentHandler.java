/*
 * Collects feature records from an XML document as a SAX handler, then lets callers look a record
 * up by a fixed identifier. A "Feature" start tag appends a new empty record, and text from
 * `characters` builds up in one shared buffer that every start tag clears. Each end tag writes
 * that buffer into the most recently added record, picking the field by the closing element's
 * local name. The lookup methods are meant for after parsing: each scans the list in document
 * order and returns the first record whose id matches, or null if none does.
 */
package com.brirero.hofmann.common.utils.handlers;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FeaturesContentHandler extends DefaultHandler {

    /**
     * Records in document order; the last one is always the one that `endElement` writes into.
     */
    private final List<FeatureData> mFeatures;

    /**
     * Gates `characters`: set at every start tag and cleared at every end tag, so text after a
     * closing tag is not collected.
     */
    private Boolean elementOn = false;

    /**
     * Text of the element being read; reused for every element and emptied at each start tag.
     */
    private final StringBuilder elementContent = new StringBuilder();

    /**
     * Child element names, compared with the `localName` of each closing tag.
     */
    private static final String FEATURE_ID = "FeatureId";
    private static final String FEATURE_NAME = "FeatureName";
    private static final String FEATURE_URL = "FeatureUrl";
    private static final String FEATURE_VERSION = "FeatureVersion";
    private static final String IS_AVAILABLE_OFFLINE = "IsAvailableOffline";
    private static final String IS_ACTIVE = "IsActive";

    /**
     * Identifiers the lookup methods compare against each record's `featureId`.
     */
    private static final String FEATURE_ID_SLASHED_PRICES = "SLPF";
    private static final String FEATURE_ID_DYNAMIC_ORDERS = "MDO";
    private static final String FEATURE_ID_DYNAMIC_PRODUCTS = "PRODUCTXML";
    private static final String FEATURE_ID_SPLASH_TITLE = "DST";
    private static final String FEATURE_ID_AUTO_ALBUM = "AUTOALBUM";
    private static final String FEATURE_ID_OTHER_SETTINGS = "OMS";
    private static final String FEATURE_ID_BASKET_TEXT = "BSKTEXT";
    private static final String FEATURE_ID_LIKES = "LIKES";
    private static final String FEATURE_ID_DEFAULT_COVERS = "DFLTRESOURCES";
    private static final String FEATURE_ID_DEFAULT_RESOURCES = "DFLTRESOURCES";


    public FeaturesContentHandler() {
        mFeatures = new ArrayList<>();
    }


    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        elementOn = true;
        // Without this reset, text would carry over between elements: for
        // `<FeatureId>A</FeatureId><FeatureName>B</FeatureName>` the name would become "AB"
        // instead of "B".
        elementContent.setLength(0);
        // Only a "Feature" start opens a new record, and the child fields that follow are attached
        // to it.
        if (qName.equals("Feature")) {
            mFeatures.add(new FeatureData());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        elementOn = false;
        String content = elementContent.toString();
        // Field elements that close before any "Feature" has started are dropped, because there is
        // no record to hold them.
        if (mFeatures != null && mFeatures.size() > 0) {
            // Fields always go to the newest record, so each Feature's children must appear after
            // its own start tag and before the next Feature starts.
            FeatureData feature = mFeatures.get(mFeatures.size() - 1);
            switch (localName) {
                case FEATURE_ID:
                    feature.setFeatureId(content);
                    break;
                case FEATURE_NAME:
                    feature.setFeatureName(content);
                    break;
                case FEATURE_URL:
                    feature.setFeatureUrl(content);
                    break;
                case FEATURE_VERSION:
                    feature.setFeatureVersion(content);
                    break;
                case IS_AVAILABLE_OFFLINE:
                    // `Boolean.parseBoolean` is true only for "true" in any letter case; "1",
                    // "yes" or " true" with a leading space all give false.
                    feature.setAvailableOffline(Boolean.parseBoolean(content));
                    break;
                case IS_ACTIVE:
                    feature.setActive(Boolean.parseBoolean(content));
                    break;
                // Any other closing element leaves the record unchanged, including the "Feature"
                // element itself.
                default:
                    break;

            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may deliver one element's text in several chunks, so the chunks are appended
        // rather than assigned.
        if (elementOn) {
            elementContent.append(ch, start, length);
        }
    }



    /**
     * Every lookup below uses this same linear scan: the first record with a matching id wins, and
     * null means no such feature was parsed.
     */
    public FeatureData getSlashedPricesFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_SLASHED_PRICES)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getDynamicOrdersFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_DYNAMIC_ORDERS)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getDynamicProductsFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_DYNAMIC_PRODUCTS)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getSplashTitleFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_SPLASH_TITLE)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getAutoAlbumFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_AUTO_ALBUM)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getOtherSettingsFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_OTHER_SETTINGS)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getLikesFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_LIKES)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getCartTextFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_BASKET_TEXT)) {
                return featureData;
            }
        }
        return null;
    }

    public FeatureData getDefaultResourcesFeatureData() {
        for (FeatureData featureData : mFeatures) {
            if (featureData.getFeatureId().equals(FEATURE_ID_DEFAULT_RESOURCES)) {
                return featureData;
            }
        }
        return null;
    }




    /**
     * Inner (non-static) class, so each instance belongs to a handler. Records made in
     * `startElement` start with null strings and false flags, and a field stays that way unless
     * its element appears inside the Feature.
     */
    public class FeatureData {
        private String featureId;
        private String featureName;
        private String featureUrl;
        private String featureVersion;
        private boolean isAvailableOffline;
        private boolean isActive;

        public FeatureData() {
        }

        public FeatureData(String featureId, String featureName, String featureUrl, String featureVersion, boolean isAvailableOffline, boolean isActive) {
            this.featureId = featureId;
            this.featureName = featureName;
            this.featureUrl = featureUrl;
            this.featureVersion = featureVersion;
            this.isAvailableOffline = isAvailableOffline;
            this.isActive = isActive;
        }

        public String getFeatureId() {
            return featureId;
        }

        public void setFeatureId(String featureId) {
            this.featureId = featureId;
        }

        public String getFeatureName() {
            return featureName;
        }

        public void setFeatureName(String featureName) {
            this.featureName = featureName;
        }

        public String getFeatureUrl() {
            return featureUrl;
        }

        public void setFeatureUrl(String featureUrl) {
            this.featureUrl = featureUrl;
        }

        public String getFeatureVersion() {
            return featureVersion;
        }

        public void setFeatureVersion(String featureVersion) {
            this.featureVersion = featureVersion;
        }

        public boolean isAvailableOffline() {
            return isAvailableOffline;
        }

        public void setAvailableOffline(boolean availableOffline) {
            isAvailableOffline = availableOffline;
        }

        public boolean isActive() {
            return isActive;
        }

        public void setActive(boolean active) {
            isActive = active;
        }
    }

}

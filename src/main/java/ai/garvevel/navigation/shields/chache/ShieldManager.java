/*
 * Picks an SVG shield template and the text values for a road number in a given country, and
 * returns them as a DrawingConfig. getSpriteDrawingConfig keeps the first ';'-separated number and
 * maps country and number to a drawing key by prefix or list rules. It then looks up the (country,
 * key) pair in the injected sprite map, falling back to a plain rounded-rectangle sprite. The same
 * key decides how the number is trimmed for display and which font sizes apply, with sizes
 * measured on the trimmed number.
 */
package ai.garvevel.navigation.shields.chache;

import ai.garvevel.navigation.shields.utils.StringUtil;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ShieldManager {

    /**
     * Codes are matched exactly and case-sensitively, so "us" is not supported.
     */
    private static final List<String> supportedCountries = new ArrayList<String>() {{
        add("US");
        add("IN");
        add("ES");
        add("DE");
        add("SG");
        add("FR");
    }};

    public static boolean isShieldSupportedCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode))
            return false;
        return supportedCountries.contains(countryCode);
    }

    /**
     * Fallback for keys with no entry in spriteMap; it has only the TEXT placeholder and a fixed
     * font size of 110, so computed sizes and state names have no effect on it.
     */
    SpriteBuilder defaultSprite = () -> "<svg width=\"300\" height=\"186\" viewBox=\"0 0 300 186\" fill=\"none\" xmlns=\"http://www.w3.org/2000/svg\">\n" +
                "<rect x=\"2\" y=\"2\" width=\"296\" height=\"182\" rx=\"20\" fill=\"white\" stroke=\"black\" stroke-width=\"4\"/>\n" +
                "<text x=\"150.0\" y=\"130\"   font-weight=\"lighter\" text-anchor=\"middle\" font-size=\"110\" fill=\"black\">TEXT\n" +
                "</text>\n" +
                "</svg>\n";


    private final Map<Pair<String, String>, SpriteBuilder> spriteMap;

    /**
     * The map is kept by reference, so later changes the caller makes to it affect lookups; keys
     * match only when both country code and drawing key are equal.
     */
    public ShieldManager(Map<Pair<String, String>, SpriteBuilder> spriteMap) {
        this.spriteMap = spriteMap;
    }

    /**
     * Whether roadNumber equals one of the entries of list, which commas or dots separate.
     */
    private static boolean isListed(String list, String roadNumber) {
        // Splitting on either separator means entries joined by '.' in a list literal count as
        // separate entries; matching is exact, e.g. "A-1" is listed but "a-1" is not.
        return Arrays.asList(list.split("[,.]")).contains(roadNumber);
    }

    /**
     * Countries without a branch get COMMON_ROAD_DRAWING_KEY. countryIsoCode must be non-null, and
     * for DE, ES, IN and US so must roadNumber, since prefix checks call methods on it.
     */
    private String getDrawingKey(String countryIsoCode, String roadNumber) {
        String drawingKey;
        if (countryIsoCode.contentEquals("DE")) {
            // "A7" gives DEAutoBahNumber, "E45" the European key, and anything else, such as "B1",
            // the federal key.
            if (roadNumber.startsWith("A")) {
                drawingKey = "DEAutoBahNumber";
            } else if (roadNumber.startsWith("E")) {
                drawingKey = "EUROPEAN_ROAD_DRAWING_KEY";
            } else {
                drawingKey = "DEFederalRoadNumber";
            }
        } else if (countryIsoCode.contentEquals("SG")) {
            drawingKey = "SGExpressWay";
        } else if (countryIsoCode.contentEquals("FR")) {
            drawingKey = "FRAutoRoutes";
        } else if (countryIsoCode.contentEquals("ES")) {
            // A road number must equal one of a list's entries.
            if (isListed("A-1,R-1,AP-1.A-2,R-2,AP-2,A-3.R-3.A-4,R-4,AP-4,A-5,R-5,A-6,AP-6,A-7,AP-7,A-8,AP-8,AP-9,A-11,A-12,A-13,A-14,A-15,A-21,A-22,A-23,A-24,A-25,A-26,A-27,A-28,A-30,A-31,A-32,A-33,A-34,A-35,A-36,A-37,A-38,A-40,A-41,A-42,A-43,A-44,A-45,A-46,A-47,A-48,A-49,A-50,AP-51,A-52,AP-53,A-54,A-55,A-56,A-57,A-58,A-59,A-60,AP-61,A-62,A-63,A-64,A-65,A-66,AP-66,A-67,AP-68,AP-69,AP-71,A-72,A-73,A-74,A-75,A-76,78,A-79,A-80,A-91,AC-10,AC-11,AC-12,AC-14,A-70,A-77,AL-12,AL-12,AL-14,AV-12,AI-81,B-10,B-20,B-21,B-22,B-24,B-23,B-30,B-40,BU-11,BU-30,CA-30,CA-31,CA-32,CA-33,CA-34,CA-35,CA-36,CA-37,CT-31,CT-32,CT-33,CT-34,CS-22,CO-31,CO-32,CU-11,EL-20,GJ-81,GR-14,GR-16,GR-30,GR-43,H-30,H-31,J-12,LE-12,LE-30,LL-11,LL-12,LO-20,LU-021,M-11,M-12,M-13,M-14,M-21,M-22,M-23,M-30,M-31,M-40,M-50,MA-20,MA-21,MA-22,MA-23,MA-24,MA-40,MU-30,RM-1,O-11,O-12,A-66a,P-11,PO-10,PO-11,PT-10,S-10,S-20,S-30,SC-11,SC-20,SC-21,SE-20,SE-30,SE-40,SO-20,T-11,TO-20,TO-21,TO-22,V-11,V-21,V-23,V-30,V-31,VA-11,VA-21,VA-30,AP-9V,VG-10,VG-20,ZA-12,Z-32,Z-40,Z-50,ARA-A1,ARA-AP2,ARA-A3ARA-AP4,AS-I,AS-II,AS-III,Ma-1,Ma-13,Ma-19,Ma-20,AP-1,A-8,AP-8,BI-30,FV-2,GC-1,GC-2,GC-3,GC-4,GC-23,GC-31,LZ-3,TF-1,TF-2,TF-4,TF-5,CM-40,CM-41,CM-42,CM-43,CM-44,CM-45,A-125,A-231,A-510,A-601,A-631,A-629,C-14,C-16,C-17,C-25,C-31,C-32,C-33,C-35,C-58,C-60,C-65,C-66,C-68,EX-AI,EX-A2,EX-A3,EX-A4,AG-11,AG-41,AG-46,AG-51,AG-52,AG-53,AG-54,AG-55,AG-56,AG-57,AG-58,AG-57N,AG-59,AG-64,RM-1,RM-2,RM-3,RM-11,RM-12,RM-15,RM-16,RM-17,RM-19,RM-23,A-1,A-10,A-12,A-15,AP-15,A-21,AP-68,PA-30,PA-34",
                    roadNumber)) {
                // The lists are tried in order and the first match wins, so a number in two lists
                // takes the earlier key; an unlisted number reaches the 'M' prefix test, and
                // others such as "N-1" end on the same key as the first list.
                drawingKey = "ESBlueBgWithWhiteText";
            } else if (isListed("A-306,A-308,A-334,A-357,A-376,A-382,A-383,A-395,A-480,A-483,A-497,A-8057,A-8058",
                    roadNumber)) {
                drawingKey = "ESGreenBgWithWhiteText";
            } else if (isListed("LU-11,LU-12,SA-11,SA-20,N-102,N-622,N-624,N-637,C-31B,C-31C,C-31D",
                    roadNumber)) {
                drawingKey = "ESRedBgWithWhiteText";
            } else if (isListed("CV-365,CV-500,CV-864",
                    roadNumber)) {
                drawingKey = "ESYellowBgWithBlackText";
            } else if (isListed("A-92,A-92G,A-92M,A-92N,A-316,A-318,A-381,A-127,A-131,A-230,A-130,AS-17,AS-117,BI-631,BI-636,BI-637,BI-644,GI-11,GI-20,GI-131,GI-632,TF-11,LR-111,LR-250,CV-10,CV-18,CV-30,CV-31,CV-32,CV-33,CV-35,CV-36,CV-40,CV-60.CV-70.CV-80",
                    roadNumber)) {
                drawingKey = "ESDeepOriginBgWithBlackText";
            } else if (roadNumber.startsWith("M") || isListed("M-45,M-100,M-203,M-206,M-402,M404,M-406,M-407,M-409,M-423,M-500,M501,M-503,M-506,M-509,M-600,M-607,M-609", roadNumber)) {
                drawingKey = "ESOriginBgWithBlackText";
            } else {
                drawingKey = "ESBlueBgWithWhiteText";
            }
        } else if (countryIsoCode.contentEquals("IN")) {
            // "NH48" gives INNationalHighway and "NE4" INNationalExpressWay; other numbers get the
            // common key.
            if (roadNumber.startsWith("NH")) {
                drawingKey = "INNationalHighway";
            } else if (roadNumber.startsWith("NE")) {
                drawingKey = "INNationalExpressWay";
            } else {
                drawingKey = "COMMON_ROAD_DRAWING_KEY";
            }
        } else if (countryIsoCode.contentEquals("US")) {
            // Any number starting with 'I', e.g. "I-95", is taken as interstate before the "US"
            // prefix is checked.
            if (roadNumber.startsWith("I")) {
                drawingKey = "USInterstateRoad";
            } else if (roadNumber.startsWith("US")) {
                drawingKey = "USNationalRoad";
            } else {
                drawingKey = "COMMON_ROAD_DRAWING_KEY";
            }
        } else {
            drawingKey = "COMMON_ROAD_DRAWING_KEY";
        }
        return drawingKey;
    }

    /**
     * get drawing road number
     */
    String getDrawingRoadNumber(String countryIsoCode, String roadNumber, String spriteKey) {
        // The input comes back unchanged when spriteKey or roadNumber is null, or when no rule
        // matches.
        String drawingRoadNumber = roadNumber;
        if (spriteKey != null && roadNumber != null) {
            // The US rules run only for country US, while the India keys are recognised from
            // spriteKey alone.
            if ("US".contentEquals(countryIsoCode)) {
                if (spriteKey.contentEquals("USInterstateRoad")) {
                    // "I-95 Express" loses its leading "I-" and is then passed to
                    // StringUtil.removeLettersAfterSpace.
                    drawingRoadNumber = drawingRoadNumber.replaceFirst("I-", "");
                    return StringUtil.removeLettersAfterSpace(drawingRoadNumber);
                } else if (spriteKey.contentEquals("USNationalRoad")) {
                    return StringUtil.removeLettersBeforeDigits(drawingRoadNumber);
                } else {
                    // replaceFirst takes a regular expression, but this prefix has no special
                    // characters, so "Hwy-12" simply becomes "12".
                    return roadNumber.replaceFirst("Hwy-","");
                }
            } else if (spriteKey.contentEquals("INNationalHighway")) {
                // "NH48" becomes "48", which getRoadNumberTextSize then measures as two
                // characters.
                return roadNumber.replaceFirst("NH", "");
            } else if (spriteKey.contentEquals("INNationalExpressWay")) {
                return roadNumber.replaceFirst("NE", "");
            }
        }
        return drawingRoadNumber;
    }

    /**
     * get road number text size
     */
    int getRoadNumberTextSize(String roadNumber, String spriteKey) {
        // Sizes depend on the length of the already trimmed number; spriteKey must be non-null,
        // and so must roadNumber for every key with its own branch, since those branches read its
        // length.
        int textSize = 110;
        if (spriteKey.contentEquals("USInterstateRoad")) {
            // Up to three characters keep 110; four give 90, five 70, and six or more 40.
            if (roadNumber.length() > 3) {
                if (roadNumber.length() == 4) {
                    textSize = 90;
                } else if (roadNumber.length() == 5) {
                    textSize = 70;
                } else {
                    textSize = 40;
                }
            }
        } else if (spriteKey.contentEquals("DEFederalRoadNumber")) {
            // Up to four characters give 130, five give 115, and longer numbers keep 110.
            if (roadNumber.length() <= 4) {
                textSize = 130;
            } else if (roadNumber.length() == 5) {
                textSize = 115;
            }
        } else if (spriteKey.contentEquals("INNationalHighway") ||
                spriteKey.contentEquals("INNationalExpressWay")) {
            // "48" gives 280, "148" 220 and "1480" 150.
            if (roadNumber.length() <= 2) {
                textSize = 280;
            } else if (roadNumber.length() == 3) {
                textSize = 220;
            } else {
                textSize = 150;
            }
        } else if (spriteKey.contentEquals("INStateHighway_AP_GJ_TG_TN")) {
            textSize = 110;
            if (roadNumber.length() <= 3) {
                textSize = 190;
            } else {
                textSize = 150;
            }
        } else if (spriteKey.contentEquals("INStateHighway")) {
            textSize = 220;
            if (roadNumber.length() > 3) {
                textSize = 180;
            }
        } else if (spriteKey.contentEquals("USNationalRoad")) {
            textSize = 110;

            if (roadNumber.length() <= 2) {
                textSize = 180;
            } else {
                textSize = 140;
            }
        } else if (spriteKey.contentEquals("DEFederalRoadNumber")) {
            textSize = 180;

            if (roadNumber.length() > 3) {
                textSize = 150;
            }
        } else if (spriteKey.contentEquals("COMMON_ROAD_DRAWING_KEY")) {
            textSize = 110;
            if (roadNumber.length() > 3) {
                // Each character past three takes 14 off, with a floor of 50: seven characters
                // give 110 - 56 = 54, and eight would give 40 but are raised to 50.
                textSize = textSize - 14 * (roadNumber.length() - 3);
                textSize = Math.max(textSize, 50);
            }
        } else if (spriteKey.contentEquals("ESDeepOriginBgWithBlackText") ||
                spriteKey.contentEquals("ESBlueBgWithWhiteText") ||
                spriteKey.contentEquals("ESGreenBgWithWhiteText") ||
                spriteKey.contentEquals("ESRedBgWithWhiteText") ||
                spriteKey.contentEquals("ESYellowBgWithBlackText") ||
                spriteKey.contentEquals("ESOriginBgWithBlackText")) {
            textSize = 340;
            if (roadNumber.length() > 4) {
                // Each character past four takes 35 off, with a floor of 150: "A-8057" (six
                // characters) gives 340 - 70 = 270, nine characters give 165, and ten or more stay
                // at 150.
                textSize = textSize - 35 * (roadNumber.length() - 4);
                textSize = Math.max(textSize, 150);
            }
        } else {
            // 0 leaves the sprite's own text size untouched
            textSize = 0;
        }

        return textSize;
    }

    /**
     * get road state name text size
     */
    int getRoadStateNameTextSize(String stateName, String spriteKey) {
        // Other keys return 0, which DrawingConfig treats as no SIZE2 substitution.
        int textSize = 0;
        if (spriteKey.contentEquals("INNationalHighway")) {
            textSize = 120;
            // Each character past five takes 20 off, capped at three steps, so "Karnataka" (nine
            // characters) gives 120 - 60 = 60; shorter names grow, e.g. three characters give 160;
            // stateName must be non-null.
            textSize = textSize - 20 * Math.min(stateName.length() - 5, 3);
        } else if (spriteKey.contentEquals("INStateHighway_AP_GJ_TG_TN")) {
            textSize = 90;
            // Ten off per character past five, capped at four steps, so nine or more characters
            // give 50.
            textSize = textSize - 10 * Math.min(stateName.length() - 5, 4);
        }
        return textSize;
    }

    /**
     * Road numbers may hold several entries separated by ';'.
     *
     * @return the part before the first ';'
     */
    String getPrimaryRoadNumber(String roadNumber) {
        if (TextUtils.isEmpty(roadNumber))
            return roadNumber;
        String[] roadNumberArray = roadNumber.split(";");
        // split drops trailing empty strings, so an input of just ";" yields an empty array and is
        // returned unchanged; "NH48;NH44" yields "NH48", and ";NH44" yields an empty number.
        if (roadNumberArray == null || roadNumberArray.length == 0)
            return roadNumber;
        return roadNumberArray[0];
    }

    public DrawingConfig getSpriteDrawingConfig(String countryIsoCode, String roadNumber) {
        roadNumber = getPrimaryRoadNumber(roadNumber);
        String drawingKey = getDrawingKey(countryIsoCode, roadNumber);
        SpriteBuilder spriteBuilder = spriteMap.get(new Pair<>(countryIsoCode, drawingKey));
        if (spriteBuilder == null) {
            spriteBuilder = defaultSprite;
        }

        // The displayed number is derived before sizing, so the sizes fit the text that is
        // actually drawn, not the raw number.
        String drawingRoadNumber = getDrawingRoadNumber(countryIsoCode, roadNumber, drawingKey);
        String stateName = getDrawingStateName(countryIsoCode, roadNumber, drawingKey);
        int textSize = getRoadNumberTextSize(drawingRoadNumber, drawingKey);
        int stateNameTextSize = getRoadStateNameTextSize(stateName, drawingKey);
        return new DrawingConfig(spriteBuilder, drawingRoadNumber, stateName, textSize, stateNameTextSize);
    }

    String getDrawingStateName(String countryIsoCode, String roadNumber, String spriteKey) {
        return "";
    }
}

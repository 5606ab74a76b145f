/*
 * Maps an MNC under MCC 510 to an operator name through one switch, which both public methods
 * share.
 */
package app.util;

/**
 * Indonesian mobile operators by the MNC in an IMSI (MCC 510).
 */
public final class OperatorUtils {
    public static final int MCC_INDONESIA = 510;
    public static final int COUNTRY_CODE_INDONESIA = 62;

    private OperatorUtils() {
    }

    /** The operator of an IMSI ("51010..." is Telkomsel), null when it is not a known one. */
    public static String getOperatorName(String imsi) {
        // Needs at least five characters: three for the MCC and two for the MNC.
        if (imsi == null || imsi.length() < 5 || !imsi.startsWith(String.valueOf(MCC_INDONESIA))) {
            return null;
        }
        try {
            // Only a two-digit MNC is read: for 51010... the digits 10 give 10, and 51001...
            // parses to 1.
            return operator(Integer.parseInt(imsi.substring(3, 5)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 62 for a known Indonesian operator, -1 for any other network. */
    public static int getCountryCode(int mcc, int mnc) {
        // An unknown MNC under 510 also gives -1, for example mcc 510 with mnc 99.
        return mcc == MCC_INDONESIA && operator(mnc) != null ? COUNTRY_CODE_INDONESIA : -1;
    }

    private static String operator(int mnc) {
        switch (mnc) {
            case 1:
            case 21:
                return "Indosat";
            case 8:
                return "AXIS";
            case 9:
            case 28:
                return "Smartfren";
            case 10:
                return "Telkomsel";
            case 11:
                return "XL";
            case 89:
                return "3";
            default:
                return null;
        }
    }
}

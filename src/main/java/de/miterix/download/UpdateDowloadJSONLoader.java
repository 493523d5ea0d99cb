package de.miterix.download;

/**
 * Asks the travel server's loader which packages of a travel changed after last_update (in
 * milliseconds); like TravelDowloadJSONLoader it gives "" when the request fails.
 */
public class UpdateDowloadJSONLoader {

    public static String getExistDownloadJsonForManualDL(String code, String type, String last_update, String url) {
        return TravelDowloadJSONLoader.request(url, "code=" + TravelDowloadJSONLoader.encode(code)
                + "&type=" + TravelDowloadJSONLoader.encode(type)
                + "&last_update=" + TravelDowloadJSONLoader.encode(last_update));
    }
}

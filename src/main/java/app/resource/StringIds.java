package app.resource;

import baidu.translate.zero.R;

/** String ids of the module: the translation API credentials. */
public final class StringIds {
    public static final int app_id = R.string.app_id;
    public static final int secret_key = R.string.secret_key;
    public static final int aip_api_key = R.string.aip_api_key;
    public static final int aip_secret_key = R.string.aip_secret_key;
}

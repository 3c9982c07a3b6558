package request;

import java.util.LinkedHashMap;
import java.util.Map;

/** Where AppUpdater asks for the newest version, and the parameters it sends in the query. */
public class RequestOptions {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestOptions(String url) {
        this.url = url;
    }

    public RequestOptions addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

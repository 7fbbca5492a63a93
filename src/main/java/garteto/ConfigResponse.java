package garteto;

import java.util.Map;

/**
 * A backend answer holding one settings row: data maps column names to values.
 */
public final class ConfigResponse {
    private String status;
    private Map<String, String> data;

    public String getStatus() {
        return status;
    }

    public Map<String, String> getData() {
        return data;
    }
}

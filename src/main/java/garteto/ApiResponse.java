package garteto;

import java.util.List;

/**
 * A backend answer: status "true" when data holds the requested items.
 */
public final class ApiResponse<T> {
    private String status;
    private List<T> data;

    public String getStatus() {
        return status;
    }

    public List<T> getData() {
        return data;
    }
}

/*
 * Holds only the address the server returns for an uploaded picture; it is null until set.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * Where an uploaded picture can be read.
 */
public class ImageResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

package model;

/** An app shown in the exit dialog: its title, its link and the link of its icon. */
public class PromoApp {
    private String title;
    private String url;
    private String imageUrl;

    public PromoApp(String title, String url, String imageUrl) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package common;

/**
 * One promoted app from the catalogue: its name, its logo's address and the link it opens.
 */
public class AdItem {
    private final String name;
    private final String logo;
    private final String path;

    public AdItem(String name, String logo, String path) {
        this.name = name;
        this.logo = logo;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getPath() {
        return path;
    }
}

/*
 * Public-field holder for an image URL, a link URL and linktype.
 */
package welnetix.welnetix.bean;

public class Selected {

    public String img_url;
    public String url;
    public int linktype;

    /**
     * Quotes the two strings and prints linktype bare, so a null url shows as url='null'.
     */
    @Override
    public String toString() {
        return "Selected{" +
                "img_url='" + img_url + '\'' +
                ", url='" + url + '\'' +
                ", linktype=" + linktype +
                '}';
    }
}

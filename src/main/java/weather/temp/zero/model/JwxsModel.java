/*
 * Holds one display row of three strings, emoji, time and wd, with no parsing or checks.
 */
package weather.temp.zero.model;

public class JwxsModel {

    private String emoji;
    private String time;
    private String wd;

    /**
     * All three parameters are Strings, so swapped arguments compile unnoticed; the order is
     * emoji, time, wd.
     */
    public JwxsModel(String emoji, String time, String wd) {
        this.emoji = emoji;
        this.time = time;
        this.wd = wd;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getTime() {
        return time;
    }

    public String getWd() {
        return wd;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }
}

/*
 * Holds one row of seven display strings: emoji, timeweek, timedate, zgwd, zdwd, speed and sd. The
 * constructor fills all of them at once, and the setters replace them field by field. Nothing is
 * parsed or checked, so each value stays the exact string it was given.
 */
package weather.temp.zero.model;

public class JwtModel {
    private String emoji;
    private String timeweek;
    private String timedate;
    private String zgwd;
    private String zdwd;
    private String speed;
    private String sd;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles; call
     * sites must keep exactly this order.
     */
    public JwtModel(String emoji, String timeweek, String timedate, String zgwd, String zdwd, String speed, String sd) {
        this.emoji = emoji;
        this.timeweek = timeweek;
        this.timedate = timedate;
        this.zgwd = zgwd;
        this.zdwd = zdwd;
        this.speed = speed;
        this.sd = sd;
    }

    public String getEmoji() {
        return emoji;
    }

    public String getSd() {
        return sd;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTimedate() {
        return timedate;
    }

    public String getTimeweek() {
        return timeweek;
    }

    public String getZdwd() {
        return zdwd;
    }

    public String getZgwd() {
        return zgwd;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }

    public void setTimeweek(String timeweek) {
        this.timeweek = timeweek;
    }

    public void setZdwd(String zdwd) {
        this.zdwd = zdwd;
    }

    public void setZgwd(String zgwd) {
        this.zgwd = zgwd;
    }
}

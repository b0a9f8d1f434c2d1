/*
 * Carries one policy record: its ids, content text, channel fields, page URL and creation date,
 * exposed through plain getters and setters. Every string starts empty rather than null and id
 * starts at zero, so an unfilled object returns usable defaults.
 */
package he.chu.yang.entity;

public final class PolicyInfoObjModel {
    private String privUid = "";
    private int id;
    private String privContent = "";
    /**
     * Held as a string, unlike the Integer codes ChannelIdConfig returns, so comparing the two
     * needs a conversion.
     */
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    public final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        this.privUid = privUid;
    }

    @Override
    public String toString() {
        // Reports only pageUrl, so logging this object, or a PolicyInfoModel that embeds it,
        // leaves out the content, ids, channel fields and date.
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}

/*
 * Role data the game reports after login. ZtConnectSDK.submitExtendData sends each non-null
 * declared field as a request parameter under its own field name, so these names are the wire
 * format and renaming one changes what the server receives. Int and long fields are always sent,
 * as "0" when never set, while String fields are sent only once a setter gave them a non-null
 * value.
 */
package com.belnemex.game.sdk;

/**
 * 游戏上报的角色信息; 上报时按字段名逐个发送
 */
public class ZTUserExtraData {
    /**
     * Sent as "dataType"; the shown code gives its values no meaning.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * A String here, while ZTPayParams keeps roleLevel as an int; both reach the server as text
     * through String.valueOf.
     */
    private String roleLevel;
    /**
     * Sent as its decimal text, for example 1700000000 becomes "1700000000"; no unit is checked
     * here.
     */
    private long roleCreateTime;
    private String moneyNum;
    private int power;
    /**
     * An int here but a String in ZTPayParams, so an unset vip is sent as "0" here and left out
     * there.
     */
    private int vip;
    private String gender;
    /**
     * The professionid, professionroleid and guildroleid ints are always sent, defaulting to "0".
     */
    private int professionid;
    private String profession;
    private int professionroleid;
    private String professionrolename;
    /**
     * Guild strings are all optional: while null they are left out of the request entirely.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    private int guildroleid;
    private String guildrolename;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
    }

    public void setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
    }
}

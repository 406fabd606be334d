/*
 * ORM-backed record of a pending friend, identified by two numeric ids plus a display name and
 * icon URL. Equality and hashing both cover all four fields, so equal objects always hash alike
 * and instances behave predictably in hash-based collections.
 */
package cn.selnorex.db.mode;

import org.litepal.crud.LitePalSupport;

public class PendingFriendDB extends LitePalSupport {
    /**
     * These fields are public and also exposed through getters and setters, so callers may change
     * them either way.
     */
    public                   int    memberId;
    public                   int    ddId;
    public                   String userName;
    public                   String iconUrl;

    public PendingFriendDB(int memberId, int ddId, String userName, String iconUrl) {
        this.memberId = memberId;
        this.ddId = ddId;
        this.userName = userName;
        this.iconUrl = iconUrl;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getDdId() {
        return ddId;
    }

    public void setDdId(int ddId) {
        this.ddId = ddId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null, returning false without a cast.
        if (!(o instanceof PendingFriendDB)) return false;

        PendingFriendDB database = (PendingFriendDB) o;

        if (memberId != database.memberId) return false;
        if (ddId != database.ddId)         return false;
        // Null names match only each other: a null name equals another null, never a non-null
        // string.
        if (userName != null ? !userName.equals(database.userName) : database.userName != null) return false;
        return iconUrl != null ? iconUrl.equals(database.iconUrl) : database.iconUrl == null;
    }

    @Override
    public int hashCode() {
        int result = memberId;
        result = 31 * result + ddId;
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        return result;
    }
}

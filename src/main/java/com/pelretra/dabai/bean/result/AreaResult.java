/*
 * Parcelable area entity whose parent is fetched lazily through greenDAO. Only the four columns
 * travel through a Parcel; the session and the cached parent do not. A copy read from a Parcel, or
 * one made with a constructor, therefore throws from getParent until a session is set on it.
 */
package com.pelretra.dabai.bean.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelretra.dabai.database.AreaResultDao;
import com.pelretra.dabai.database.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * An administrative area from the city database: level 1 province (parent code "0"), 2 city,
 * 3 district, 4 street. The parent is resolved through parentCode in the session that loaded it.
 */
public class AreaResult implements Parcelable {
    private String code;
    private String name;
    private String parentCode;
    private int level;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached result of getParent, paired with the key it was loaded for.
     */
    private AreaResult parent;
    private transient String parent__resolvedKey;

    public AreaResult() {
    }

    public AreaResult(String code, String name, String parentCode, int level) {
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
        this.level = level;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** To-one relationship, resolved on first access. */
    public AreaResult getParent() {
        String __key = this.parentCode;
        // Reloads on the first call and whenever parentCode refers to a different object than the
        // one last resolved.
        if (parent__resolvedKey == null || parent__resolvedKey != __key) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Reached by instances made with a constructor or read from a Parcel, since
                // neither sets daoSession.
                throw new DaoException("Entity is detached from DAO context");
            }
            AreaResultDao targetDao = daoSession.getAreaResultDao();
            // Looks up the row keyed by parentCode. If there is no match, the result is null, and
            // that null is cached like any other parent; a province, whose parent code is "0",
            // gets null unless a row has that key.
            AreaResult parentNew = targetDao.load(__key);
            // The parent and its key are stored together under the lock; the database load above
            // runs outside it.
            synchronized (this) {
                parent = parentNew;
                parent__resolvedKey = __key;
            }
        }
        return parent;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.parentCode);
        dest.writeInt(this.level);
    }

    /**
     * Leaves daoSession and parent unset, so the copy is detached from the database.
     */
    protected AreaResult(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.parentCode = in.readString();
        this.level = in.readInt();
    }

    public static final Creator<AreaResult> CREATOR = new Creator<AreaResult>() {
        @Override
        public AreaResult createFromParcel(Parcel source) {
            return new AreaResult(source);
        }

        @Override
        public AreaResult[] newArray(int size) {
            return new AreaResult[size];
        }
    };
}

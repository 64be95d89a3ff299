/*
 * Holds one property listing as plain fields (strings, ints, flags, four string lists and two
 * string-to-string maps) and passes it between Android components as a Parcel. Callers build one
 * with the no-arg constructor and the setters; the field defaults and the two empty maps apply
 * there. The receiving side goes through CREATOR into the Parcel constructor, which rebuilds every
 * field by reading in exactly the order writeToParcel writes them. clone gives a field-by-field
 * copy that still shares the lists and maps with the original.
 */
package com.pelretra.dabai.bean.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class PropertyListing implements Parcelable, Cloneable {

    private String _id;
    /**
     * The no-arg constructor starts this map empty. After unparceling it holds whatever map
     * writeToParcel serialized, so it is null if null was written.
     */
    private HashMap<String, String> userlist; // ( uid --> pid )
    private HashMap<String, String> devicelist; // ( deviceid --> pid )
    private String suckline1;
    private String suckline2;

    private String block; // 单元号

    private String ppsoffice;
    private String ppsofficeid;
    private String ppspropertyid;

    private String ppsmemberid;

    private String earthx;
    private String earthy;
    /**
     * floor and totalfloor are stored exactly as given, and nothing in this class relates one to
     * the other.
     */
    private int floor;
    private int totalfloor;
    private boolean lift;

    private String ppsname;

    private String name;
    private String describe;
    /**
     * Stays 1 for an object built by the no-arg constructor until setPublish changes it.
     * setPublish takes any int, including values outside the listed codes.
     */
    private int publish = 1;  // 是否发布  (1:未发布/2:已发布/3:已锁定/4:已删除)
    private String owner;
    /**
     * "0086" applies only to objects built by the no-arg constructor. The Parcel constructor
     * overwrites it with the sent value, which is null if the sender had set null.
     */
    private String locationlevelA = "0086"; //国家
    private String locationlevelB; //省
    private String locationlevelC; //市
    private String locationlevelD; //区域
    private String locationlevelE; //辖区
    private String locationlevelF; //街道
    private String locationlevelG; //小区建立
    /**
     * Null until setPhotos is called, because neither constructor allocates it. writeStringList
     * and createStringArrayList carry a null list through the Parcel as null, and the same holds
     * for the three other lists.
     */
    private ArrayList<String> photos;
    private int monthlyfee;
    private int pay;
    private int deposit;
    private int beds;
    private int baths;
    private int livings;
    private boolean individualbath;
    private int sqftmin;
    private int sqftmax;

    private String streetName;
    private String allAreaName;

    /**
     * These four permission flags all start true, so a new listing allows everyone until a setter
     * clears one.
     */
    private boolean dogsallowed = true;
    private boolean catsallowed = true;
    private int housetype;
    private boolean maleallowed = true;
    private boolean femaleallowed = true;
    private ArrayList<String> subwaylines;
    private ArrayList<String> subwaystations;
    private ArrayList<String> tags;
    /**
     * Starts at 1 for new objects and, like the other defaults, is overwritten when rebuilt from a
     * Parcel.
     */
    private int  decoration =1;

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getAllAreaName() {
        return allAreaName;
    }

    public void setAllAreaName(String allAreaName) {
        this.allAreaName = allAreaName;
    }

    public String getPpsoffice() {
        return ppsoffice;
    }

    public void setPpsoffice(String ppsoffice) {
        this.ppsoffice = ppsoffice;
    }

    public String getPpsofficeid() {
        return ppsofficeid;
    }

    public void setPpsofficeid(String ppsofficeid) {
        this.ppsofficeid = ppsofficeid;
    }

    public String getPpspropertyid() {
        return ppspropertyid;
    }

    public void setPpspropertyid(String ppspropertyid) {
        this.ppspropertyid = ppspropertyid;
    }

    public String getPpsmemberid() {
        return ppsmemberid;
    }

    public void setPpsmemberid(String ppsmemberid) {
        this.ppsmemberid = ppsmemberid;
    }

    public String getEarthx() {
        return earthx;
    }

    public void setEarthx(String earthx) {
        this.earthx = earthx;
    }

    public String getEarthy() {
        return earthy;
    }

    public void setEarthy(String earthy) {
        this.earthy = earthy;
    }

    public String getPpsname() {
        return ppsname;
    }

    public void setPpsname(String ppsname) {
        this.ppsname = ppsname;
    }


    public int getPublish() {
        return publish;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getTotalfloor() {
        return totalfloor;
    }

    public void setTotalfloor(int totalfloor) {
        this.totalfloor = totalfloor;
    }

    public boolean isLift() {
        return lift;
    }

    public void setLift(boolean lift) {
        this.lift = lift;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Returns the live map rather than a copy, so entries put through it change this listing and
     * any clone made from it.
     */
    public HashMap<String, String> getUserlist() {
        return userlist;
    }

    public void setUserlist(HashMap<String, String> userlist) {
        this.userlist = userlist;
    }

    public HashMap<String, String> getDevicelist() {
        return devicelist;
    }

    public void setDevicelist(HashMap<String, String> devicelist) {
        this.devicelist = devicelist;
    }

    public String getSuckline1() {
        return suckline1;
    }

    public void setSuckline1(String suckline1) {
        this.suckline1 = suckline1;
    }

    public String getSuckline2() {
        return suckline2;
    }

    public void setSuckline2(String suckline2) {
        this.suckline2 = suckline2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLocationlevelA() {
        return locationlevelA;
    }

    public void setLocationlevelA(String locationlevelA) {
        this.locationlevelA = locationlevelA;
    }

    public String getLocationlevelB() {
        return locationlevelB;
    }

    public void setLocationlevelB(String locationlevelB) {
        this.locationlevelB = locationlevelB;
    }

    public String getLocationlevelC() {
        return locationlevelC;
    }

    public void setLocationlevelC(String locationlevelC) {
        this.locationlevelC = locationlevelC;
    }

    public String getLocationlevelD() {
        return locationlevelD;
    }

    public void setLocationlevelD(String locationlevelD) {
        this.locationlevelD = locationlevelD;
    }

    public String getLocationlevelE() {
        return locationlevelE;
    }

    public void setLocationlevelE(String locationlevelE) {
        this.locationlevelE = locationlevelE;
    }

    public String getLocationlevelF() {
        return locationlevelF;
    }

    public void setLocationlevelF(String locationlevelF) {
        this.locationlevelF = locationlevelF;
    }

    public String getLocationlevelG() {
        return locationlevelG;
    }

    public void setLocationlevelG(String locationlevelG) {
        this.locationlevelG = locationlevelG;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }

    public int getMonthlyfee() {
        return monthlyfee;
    }

    public void setMonthlyfee(int monthlyfee) {
        this.monthlyfee = monthlyfee;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getBeds() {
        return beds;
    }

    public void setBeds(int beds) {
        this.beds = beds;
    }

    public int getBaths() {
        return baths;
    }

    public void setBaths(int baths) {
        this.baths = baths;
    }

    public int getLivings() {
        return livings;
    }

    public void setLivings(int livings) {
        this.livings = livings;
    }

    public boolean isIndividualbath() {
        return individualbath;
    }

    public void setIndividualbath(boolean individualbath) {
        this.individualbath = individualbath;
    }

    public int getSqftmin() {
        return sqftmin;
    }

    public void setSqftmin(int sqftmin) {
        this.sqftmin = sqftmin;
    }

    public int getSqftmax() {
        return sqftmax;
    }

    public void setSqftmax(int sqftmax) {
        this.sqftmax = sqftmax;
    }

    public boolean isDogsallowed() {
        return dogsallowed;
    }

    public void setDogsallowed(boolean dogsallowed) {
        this.dogsallowed = dogsallowed;
    }

    public boolean isCatsallowed() {
        return catsallowed;
    }

    public void setCatsallowed(boolean catsallowed) {
        this.catsallowed = catsallowed;
    }

    public int getHousetype() {
        return housetype;
    }

    public void setHousetype(int housetype) {
        this.housetype = housetype;
    }

    public boolean isMaleallowed() {
        return maleallowed;
    }

    public void setMaleallowed(boolean maleallowed) {
        this.maleallowed = maleallowed;
    }

    public boolean isFemaleallowed() {
        return femaleallowed;
    }

    public void setFemaleallowed(boolean femaleallowed) {
        this.femaleallowed = femaleallowed;
    }

    public ArrayList<String> getSubwaylines() {
        return subwaylines;
    }

    public void setSubwaylines(ArrayList<String> subwaylines) {
        this.subwaylines = subwaylines;
    }

    public ArrayList<String> getSubwaystations() {
        return subwaystations;
    }

    public void setSubwaystations(ArrayList<String> subwaystations) {
        this.subwaystations = subwaystations;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    /**
     * Both maps start empty so callers can put entries straight away. The lists and strings stay
     * null until set.
     */
    public PropertyListing(){
        userlist = new HashMap<String,String>();
        devicelist = new HashMap<String,String>();
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, because a Parcel has no field
     * names. Dropping or moving one read shifts every later value. For example, without the
     * decoration readInt, publish would get decoration's value and floor would get publish's.
     */
    protected PropertyListing(Parcel in) {
        // These empty maps exist only until the last two reads, which replace them with the
        // serialized ones.
        userlist = new HashMap<String,String>();
        devicelist = new HashMap<String,String>();

        _id = in.readString();
        name = in.readString();
        describe = in.readString();
        owner = in.readString();
        locationlevelA = in.readString();
        locationlevelB = in.readString();
        locationlevelC = in.readString();
        locationlevelD = in.readString();
        locationlevelE = in.readString();
        locationlevelF = in.readString();
        locationlevelG = in.readString();
        photos = in.createStringArrayList();
        monthlyfee = in.readInt();
        pay = in.readInt();
        deposit = in.readInt();
        beds = in.readInt();
        baths = in.readInt();
        livings = in.readInt();
        // Each boolean travels as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        individualbath = in.readByte() != 0;
        sqftmin = in.readInt();
        sqftmax = in.readInt();
        dogsallowed = in.readByte() != 0;
        catsallowed = in.readByte() != 0;
        housetype = in.readInt();
        maleallowed = in.readByte() != 0;
        femaleallowed = in.readByte() != 0;
        subwaylines = in.createStringArrayList();
        subwaystations = in.createStringArrayList();
        tags = in.createStringArrayList();
        decoration = in.readInt();

        publish = in.readInt();
        floor = in.readInt();
        totalfloor =  in.readInt();
        lift = in.readByte() != 0;
        earthx = in.readString();
        earthy = in.readString();
        suckline1 = in.readString();
        suckline2 = in.readString();

        block = in.readString();
        ppsoffice = in.readString();
        ppsofficeid = in.readString();
        ppspropertyid = in.readString();
        ppsmemberid = in.readString();
        ppsname = in.readString();

        allAreaName = in.readString();
        streetName = in.readString();

        // readSerializable returns Object, so the unchecked casts rely on writeToParcel having
        // written a HashMap of strings at this position.
        userlist = (HashMap<String,String>)in.readSerializable();
        devicelist= (HashMap<String,String>) in.readSerializable();

    }

    /**
     * Android uses this static CREATOR to rebuild listings from a Parcel. newArray only allocates
     * an array whose slots are all null.
     */
    public static final Creator<PropertyListing> CREATOR = new Creator<PropertyListing>() {
        @Override
        public PropertyListing createFromParcel(Parcel in) {
            return new PropertyListing(in);
        }

        @Override
        public PropertyListing[] newArray(int size) {
            return new PropertyListing[size];
        }
    };

    /**
     * Object.clone makes a shallow copy. Primitives and String references are copied, but the
     * clone shares the same four lists and two maps, so adding a tag through the clone's getTags
     * also changes the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * flags is not used. Every write here pairs with the read at the same position in the Parcel
     * constructor, so any new field must be added in both places at the same spot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeString(owner);
        dest.writeString(locationlevelA);
        dest.writeString(locationlevelB);
        dest.writeString(locationlevelC);
        dest.writeString(locationlevelD);
        dest.writeString(locationlevelE);
        dest.writeString(locationlevelF);
        dest.writeString(locationlevelG);
        dest.writeStringList(photos);
        dest.writeInt(monthlyfee);
        dest.writeInt(pay);
        dest.writeInt(deposit);
        dest.writeInt(beds);
        dest.writeInt(baths);
        dest.writeInt(livings);
        // Writes the boolean as a single byte, 1 or 0, matching readByte() != 0 on the read side.
        dest.writeByte((byte) (individualbath ? 1 : 0));
        dest.writeInt(sqftmin);
        dest.writeInt(sqftmax);
        dest.writeByte((byte) (dogsallowed ? 1 : 0));
        dest.writeByte((byte) (catsallowed ? 1 : 0));
        dest.writeInt(housetype);
        dest.writeByte((byte) (maleallowed ? 1 : 0));
        dest.writeByte((byte) (femaleallowed ? 1 : 0));
        dest.writeStringList(subwaylines);
        dest.writeStringList(subwaystations);
        dest.writeStringList(tags);
        dest.writeInt(decoration);

        dest.writeInt(publish);
        dest.writeInt(floor);
        dest.writeInt(totalfloor);
        dest.writeByte((byte) (lift ? 1 : 0));
        dest.writeString(earthx);
        dest.writeString(earthy);
        dest.writeString(suckline1);
        dest.writeString(suckline2);
        dest.writeString(block);
        dest.writeString(ppsoffice);
        dest.writeString(ppsofficeid);
        dest.writeString(ppspropertyid);
        dest.writeString(ppsmemberid);
        dest.writeString(ppsname);
        dest.writeString(allAreaName);
        dest.writeString(streetName);
        // The maps go through Java serialization and are written last, so they are the last two
        // values the Parcel constructor reads.
        dest.writeSerializable(userlist);
        dest.writeSerializable(devicelist);
    }
}

package com.valvanor.applib.greendao.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AddressHisData implements Parcelable {
    @Id(autoincrement = true)
    private  Long aId;
    private  String cityName="成都市";
    private  String cityCode="sc_cd";
    private  String countyName="武侯区";
    private  String countyCode="sc_cd_wh";
    private  long cUid=0;//用户Id
    private  long upDataTime=0;//添加时间

    public AddressHisData() {
    }

    protected AddressHisData(Parcel in) {
        aId = in.readLong();
        cityName = in.readString();
        cityCode = in.readString();
        countyName = in.readString();
        countyCode = in.readString();
        cUid = in.readLong();
        upDataTime = in.readLong();
    }

    public static final Creator<AddressHisData> CREATOR = new Creator<AddressHisData>() {
        @Override
        public AddressHisData createFromParcel(Parcel in) {
            return new AddressHisData(in);
        }

        @Override
        public AddressHisData[] newArray(int size) {
            return new AddressHisData[size];
        }
    };

    public AddressHisData(AddressHisData addressHisData) {
        this.aId = addressHisData.aId;
        // -1 marks an unset id coming from a parcel; a null id stays null
        if(this.aId!=null && this.aId==-1){
            this.aId=null;
        }
        this.cityName = addressHisData.cityName;
        this.cityCode = addressHisData.cityCode;
        this.countyName = addressHisData.countyName;
        this.countyCode = addressHisData.countyCode;
        this.cUid = addressHisData.cUid;
        this.upDataTime = addressHisData.upDataTime;
    }

    @Generated(hash = 1178802742)
    public AddressHisData(Long aId, String cityName, String cityCode,
            String countyName, String countyCode, long cUid, long upDataTime) {
        this.aId = aId;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.countyName = countyName;
        this.countyCode = countyCode;
        this.cUid = cUid;
        this.upDataTime = upDataTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(aId==null){
            dest.writeLong(-1);
        }else{
            dest.writeLong(aId);
        }
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(countyName);
        dest.writeString(countyCode);
        dest.writeLong(cUid);
        dest.writeLong(upDataTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getAId() {
        return aId;
    }

    public void setAId(long aId) {
        this.aId = aId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public long getCUid() {
        return cUid;
    }

    public void setCUid(long cUid) {
        this.cUid = cUid;
    }

    public void setAId(Long aId) {
        this.aId = aId;
    }

    @Override
    public String toString() {
        return "AddressHisData{" +
                "aId=" + aId +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", countyName='" + countyName + '\'' +
                ", countyCode='" + countyCode + '\'' +
                ", cUid=" + cUid +
                '}';
    }

    public long getUpDataTime() {
        return upDataTime;
    }

    public void setUpDataTime(long upDataTime) {
        this.upDataTime = upDataTime;
    }
}

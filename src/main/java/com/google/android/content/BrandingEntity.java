/*
 * Holds personal and business branding details as a Gson-mapped model that can also travel in a
 * Parcel. writeToParcel and the Parcel constructor move twenty values in one fixed order, and
 * CREATOR rebuilds instances from that stream. The two Base64 logo fields are left out of the
 * Parcel, so they come back null. Equality, hashing and getDeviceKey depend only on deviceId,
 * while both text colors start at -1 unless set or supplied.
 */
package com.google.android.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BrandingEntity extends BaseModel implements Parcelable {

    /**
     * Annotated Expose, while every other field carries SerializedName with its own name.
     */
    @Expose
    private String deviceId;

    @SerializedName("personalDesignation")
    private String personalDesignation;

    @SerializedName("personalSocialMediaId")
    private String personalSocialMediaId;

    @SerializedName("personalSocialMediaLogo")
    private int personalSocialMediaLogo;

    @SerializedName("personalName")
    private String personalName;

    @SerializedName("personalEmailId")
    private String personalEmailId;

    @SerializedName("personalWebsite")
    private String personalWebsite;

    @SerializedName("personalMobile")
    private String personalMobile;

    @SerializedName("personalLogo")
    private String personalLogo;

    /**
     * Not parceled and not printed by toString, so a copy rebuilt from a Parcel has this field
     * null.
     */
    @SerializedName("personalLogoBase64")
    private String personalLogoBase64;

    @SerializedName("businessLogo")
    private String businessLogo;

    /**
     * Treated like personalLogoBase64: it is not written to the Parcel and not printed, so it is
     * lost across parceling.
     */
    @SerializedName("businessLogoBase64")
    private String businessLogoBase64;

    @SerializedName("businessAddress")
    private String businessAddress;

    @SerializedName("businessMobile")
    private String businessMobile;

    @SerializedName("businessWebsite")
    private String businessWebsite;

    @SerializedName("businessEmailId")
    private String businessEmailId;

    @SerializedName("businessName")
    private String businessName;

    @SerializedName("businessSocialMediaId")
    private String businessSocialMediaId;

    @SerializedName("businessSocialMediaLogo")
    private int businessSocialMediaLogo;

    @SerializedName("brandingTextColorOptionNumber")
    private int brandingTextColorOptionNumber;

    /**
     * -1 marks a color that was never set. Gson builds objects through the no-argument
     * constructor, so JSON without this key keeps -1; the Parcel constructor always overwrites it
     * with the parceled value.
     */
    @SerializedName("brandingTextColor")
    private int brandingTextColor = -1;

    /**
     * Starts at -1 and follows the same rules as brandingTextColor.
     */
    @SerializedName("brandingTextBGColor")
    private int brandingTextBGColor = -1;

    /**
     * Used by Gson and by callers that fill the fields through setters; both colors keep their -1
     * start.
     */
    public BrandingEntity() {
    }

    /**
     * Reads fifteen strings and five ints in exactly the order writeToParcel writes them.
     * Reordering one side without the other shifts every later value into the wrong field.
     */
    public BrandingEntity(Parcel in) {
        deviceId = in.readString();
        personalDesignation = in.readString();
        personalSocialMediaId = in.readString();
        personalSocialMediaLogo = in.readInt();
        personalName = in.readString();
        personalEmailId = in.readString();
        personalWebsite = in.readString();
        personalMobile = in.readString();
        personalLogo = in.readString();
        businessLogo = in.readString();
        businessAddress = in.readString();
        businessMobile = in.readString();
        businessWebsite = in.readString();
        businessEmailId = in.readString();
        businessName = in.readString();
        businessSocialMediaId = in.readString();
        businessSocialMediaLogo = in.readInt();
        brandingTextColorOptionNumber = in.readInt();
        brandingTextColor = in.readInt();
        brandingTextBGColor = in.readInt();
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the given size filled with nulls.
     */
    public static final Creator<BrandingEntity> CREATOR = new Creator<BrandingEntity>() {
        @Override
        public BrandingEntity createFromParcel(Parcel in) {
            return new BrandingEntity(in);
        }

        @Override
        public BrandingEntity[] newArray(int size) {
            return new BrandingEntity[size];
        }
    };

    /**
     * Getters return fields as stored, with no defaults applied, so any String may be null.
     */
    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessSocialMediaId() {
        return businessSocialMediaId;
    }

    public int getBusinessSocialMediaLogo() {
        return businessSocialMediaLogo;
    }

    public String getBusinessWebsite() {
        return businessWebsite;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPersonalDesignation() {
        return personalDesignation;
    }

    public String getPersonalEmailId() {
        return personalEmailId;
    }

    public String getPersonalLogo() {
        return personalLogo;
    }

    public String getPersonalMobile() {
        return personalMobile;
    }

    public String getPersonalName() {
        return personalName;
    }

    public String getPersonalSocialMediaId() {
        return personalSocialMediaId;
    }

    public int getPersonalSocialMediaLogo() {
        return personalSocialMediaLogo;
    }

    public String getPersonalWebsite() {
        return personalWebsite;
    }

    /**
     * Setters store values unchecked; a color may be any int, including -1.
     */
    public void setBrandingTextBGColor(int brandingTextBGColor) {
        this.brandingTextBGColor = brandingTextBGColor;
    }

    public void setBrandingTextColor(int brandingTextColor) {
        this.brandingTextColor = brandingTextColor;
    }

    public void setBrandingTextColorOptionNumber(int brandingTextColorOptionNumber) {
        this.brandingTextColorOptionNumber = brandingTextColorOptionNumber;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public void setBusinessEmailId(String businessEmailId) {
        this.businessEmailId = businessEmailId;
    }

    public void setBusinessLogo(String businessLogo) {
        this.businessLogo = businessLogo;
    }

    public void setBusinessLogoBase64(String businessLogoBase64) {
        this.businessLogoBase64 = businessLogoBase64;
    }

    public void setBusinessMobile(String businessMobile) {
        this.businessMobile = businessMobile;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setBusinessSocialMediaId(String businessSocialMediaId) {
        this.businessSocialMediaId = businessSocialMediaId;
    }

    public void setBusinessSocialMediaLogo(int businessSocialMediaLogo) {
        this.businessSocialMediaLogo = businessSocialMediaLogo;
    }

    public void setBusinessWebsite(String businessWebsite) {
        this.businessWebsite = businessWebsite;
    }

    public void setPersonalDesignation(String personalDesignation) {
        this.personalDesignation = personalDesignation;
    }

    public void setPersonalEmailId(String personalEmailId) {
        this.personalEmailId = personalEmailId;
    }

    public void setPersonalLogo(String personalLogo) {
        this.personalLogo = personalLogo;
    }

    public void setPersonalLogoBase64(String personalLogoBase64) {
        this.personalLogoBase64 = personalLogoBase64;
    }

    @Override
    public String getDefaultValue() {
        // No default value is defined for this model, so this returns null.
        return null;
    }

    public void setPersonalMobile(String personalMobile) {
        this.personalMobile = personalMobile;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the Parcel.
        return 0;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    @Override
    public boolean equals(Object o) {
        // Two entities are equal when their deviceIds are equal, even if every branding field
        // differs, and two null ids also match because Objects.equals(null, null) is true.
        // Comparing getClass instead of using instanceof keeps a subclass instance from equaling
        // this class.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BrandingEntity that = (BrandingEntity) o;
        return Objects.equals(deviceId, that.deviceId);
    }

    public void setPersonalSocialMediaId(String personalSocialMediaId) {
        this.personalSocialMediaId = personalSocialMediaId;
    }

    public void setPersonalSocialMediaLogo(int personalSocialMediaLogo) {
        this.personalSocialMediaLogo = personalSocialMediaLogo;
    }

    public void setPersonalWebsite(String personalWebsite) {
        this.personalWebsite = personalWebsite;
    }

    @Override
    public int hashCode() {
        // Hashes deviceId alone, which matches equals. A null id hashes to 31, because
        // Objects.hash wraps it in a one-element array.
        return Objects.hash(deviceId);
    }

    @Override
    public String getDeviceKey() {
        // Puts a constant prefix before getDeviceId(); when the id is null, concatenation appends
        // the text null.
        return "113f0613-6fca-11eb-ae6e-005056910262" + getDeviceId();
    }

    public int getBrandingTextBGColor() {
        return brandingTextBGColor;
    }

    public int getBrandingTextColor() {
        return brandingTextColor;
    }

    public int getBrandingTextColorOptionNumber() {
        return brandingTextColorOptionNumber;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public String getBusinessEmailId() {
        return businessEmailId;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public String getBusinessMobile() {
        return businessMobile;
    }

    @Override
    public String toString() {
        // Prints every field except the two Base64 logos, and quotes int values as if they were
        // strings, for example brandingTextColor='-1'.
        return "BrandingEntity{" +
                "deviceId='" + deviceId + '\'' +
                ", personalDesignation='" + personalDesignation + '\'' +
                ", personalSocialMediaId='" + personalSocialMediaId + '\'' +
                ", personalSocialMediaLogo='" + personalSocialMediaLogo + '\'' +
                ", personalName='" + personalName + '\'' +
                ", personalEmailId='" + personalEmailId + '\'' +
                ", personalWebsite='" + personalWebsite + '\'' +
                ", personalMobile='" + personalMobile + '\'' +
                ", personalLogo='" + personalLogo + '\'' +
                ", businessLogo='" + businessLogo + '\'' +
                ", businessAddress='" + businessAddress + '\'' +
                ", businessMobile='" + businessMobile + '\'' +
                ", businessWebsite='" + businessWebsite + '\'' +
                ", businessEmailId='" + businessEmailId + '\'' +
                ", businessName='" + businessName + '\'' +
                ", businessSocialMediaId='" + businessSocialMediaId + '\'' +
                ", businessSocialMediaLogo='" + businessSocialMediaLogo + '\'' +
                ", brandingTextColorOptionNumber='" + brandingTextColorOptionNumber + '\'' +
                ", brandingTextColor='" + brandingTextColor + '\'' +
                ", brandingTextBGColor='" + brandingTextBGColor + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write pairs with the read at the same position in the Parcel constructor, ints
        // through writeInt and strings through writeString. A new field must be added at the same
        // position on both sides.
        dest.writeString(deviceId);
        dest.writeString(personalDesignation);
        dest.writeString(personalSocialMediaId);
        dest.writeInt(personalSocialMediaLogo);
        dest.writeString(personalName);
        dest.writeString(personalEmailId);
        dest.writeString(personalWebsite);
        dest.writeString(personalMobile);
        dest.writeString(personalLogo);
        dest.writeString(businessLogo);
        dest.writeString(businessAddress);
        dest.writeString(businessMobile);
        dest.writeString(businessWebsite);
        dest.writeString(businessEmailId);
        dest.writeString(businessName);
        dest.writeString(businessSocialMediaId);
        dest.writeInt(businessSocialMediaLogo);
        dest.writeInt(brandingTextColorOptionNumber);
        dest.writeInt(brandingTextColor);
        dest.writeInt(brandingTextBGColor);
    }
}

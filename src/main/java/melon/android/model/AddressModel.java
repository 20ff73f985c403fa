/*
 * Holds one address entry and lets it move between Android components as a Parcelable. The entry
 * is an integer id, an integer default marker, and three strings for name, address and phone. A
 * Parcel stores no field names, so writeToParcel and the Parcel constructor must visit the fields
 * in the same order: two ints, then three strings. CREATOR is the hook the platform uses to
 * rebuild single instances and arrays.
 */
package melon.android.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressModel  implements Parcelable {
    private int address_id;
    /**
     * isDefault is an int, not a boolean, and passes through the parcel unchanged; nothing here
     * limits it to 0 or 1.
     */
    private int isDefault;
    private String name;
    private String user_address;
    private String user_phone;

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.address_id);
        dest.writeInt(this.isDefault);
        dest.writeString(this.name);
        dest.writeString(this.user_address);
        dest.writeString(this.user_phone);
    }

    public AddressModel() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, in the same order; reading a String where an
     * int was written would shift every later field.
     */
    protected AddressModel(Parcel in) {
        this.address_id = in.readInt();
        this.isDefault = in.readInt();
        this.name = in.readString();
        this.user_address = in.readString();
        this.user_phone = in.readString();
    }

    public static final Parcelable.Creator<AddressModel> CREATOR = new Parcelable.Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel source) {
            return new AddressModel(source);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
}

/*
 * Collects @-mention targets in two lists, one for stores and one for users, and turns the whole
 * object into JSON with fastjson through getJsonString. The add methods drop null entries and
 * entries lacking an id or name, while the setters replace a list without any check. The nested
 * Model is a single mention whose type, StoreType or UserType, decides which id/name pair counts.
 * isExactly, the @-string helpers, equals and hashCode all branch on that type. Model can also be
 * passed as a Parcelable, with write and read order kept identical.
 */
package com.evtemex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FreshAtModels implements Keep, Serializable {
    /**
     * Both lists start empty rather than null, so the add methods work on a fresh instance.
     */
    private List<Model> store = new ArrayList<Model>();
    private List<Model> user = new ArrayList<Model>();


    public List<Model> getStore() {
        return store;
    }

    public void setStore(List<Model> store) {
        this.store = store;
    }

    /**
     * Checks only the store name and id, not the model's type, so a UserType model that carries
     * store fields is still accepted.
     */
    public void addStore(Model store) {
        if (store != null) {
            if (!TextUtils.isEmpty(store.getStoreName()) && !TextUtils.isEmpty(store.getStoreId())) {
                this.store.add(store);
            }
        }
    }

    public List<Model> getUser() {
        return user;
    }

    public void setUser(List<Model> user) {
        this.user = user;
    }

    /**
     * Same rule as addStore, applied to the user id and name.
     */
    public void addUser(Model user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserId())) {
                this.user.add(user);
            }
        }
    }

    /**
     * Uses fastjson's default serialization of this object's getters.
     */
    public static String getJsonString(FreshAtModels freshAtModels) {
        return JSON.toJSONString(freshAtModels);
    }

    public static class Model implements Parcelable, Serializable {
        /**
         * -1 matches neither type: such a model fails isExactly, gets "" from both @-string
         * helpers and is equal only to itself.
         */
        private int type = -1;
        /**
         * Annotated to stay out of JSON, and writeToParcel skips it too, so a model rebuilt from a
         * Parcel is unchecked.
         */
        @JSONField(serialize = false)
        private boolean isChecked = false;
        private String userId;
        private String userName;
        private String storeId;
        private String storeName;
        public static final int StoreType = 0;
        public static final int UserType = 1;


        public Model() {
        }

        /**
         * For a type other than StoreType or UserType, the id and name are discarded and only the
         * type is kept.
         */
        public Model(int type, String id, String name) {
            this.type = type;
            if (type == StoreType) {
                this.storeId = id;
                this.storeName = name;
            } else if (type == UserType) {
                this.userId = id;
                this.userName = name;
            }
        }

        /**
         * Sets all four fields whatever the type; only the pair that matches type takes part in
         * equals and hashCode.
         */
        public Model(int type, String storeId, String storeName, String userId, String userName) {
            this.storeId = storeId;
            this.storeName = storeName;
            this.type = type;
            this.userId = userId;
            this.userName = userName;
        }


        /**
         * True only when the model is non-null and the id and name for its own type are both
         * non-empty; the other pair is ignored.
         */
        public static boolean isExactly(Model model) {
            if (model != null) {
                if (model.getType() == StoreType) {
                    if (!TextUtils.isEmpty(model.getStoreId()) && !TextUtils.isEmpty(model.getStoreName())) {
                        return true;
                    }
                } else if (model.getType() == UserType) {
                    if (!TextUtils.isEmpty(model.getUserId()) && !TextUtils.isEmpty(model.getUserName())) {
                        return true;
                    }
                }
            }
            return false;
        }

        public static String getAtStringWithOutBegin(Model model) {
            if (model.getType() == StoreType) {
                return model.getStoreName() + "\u2005";
            } else if (model.getType() == UserType) {
                return model.getUserName() + "\u2005";
            }
            return "";
        }

        public static String getAtStringWithOutBeginAt(Model model) {
            if (model.getType() == StoreType) {
                return "@" + model.getStoreName() + "\u2005";
            } else if (model.getType() == UserType) {
                return "@" + model.getUserName() + "\u2005";
            }
            return "";
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * isChecked is not written; the Parcel constructor must read these five values in this
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.userId);
            dest.writeString(this.userName);
            dest.writeString(this.storeId);
            dest.writeString(this.storeName);
        }

        protected Model(Parcel in) {
            this.type = in.readInt();
            this.userId = in.readString();
            this.userName = in.readString();
            this.storeId = in.readString();
            this.storeName = in.readString();
        }

        public static final Creator<Model> CREATOR = new Creator<Model>() {
            @Override
            public Model createFromParcel(Parcel source) {
                return new Model(source);
            }

            @Override
            public Model[] newArray(int size) {
                return new Model[size];
            }
        };

        /**
         * Equal only when both types match, the type is StoreType or UserType, and that type's id
         * and name are equal, with null matching null. Example: two StoreType models with the same
         * store id and name but different user fields are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof Model) {
                Model model = (Model) o;
                if (this.type == model.type) {
                    if (this.type == StoreType){
                        if (storeId != null ? !storeId.equals(model.storeId) : model.storeId != null)
                            return false;
                        return storeName != null ? storeName.equals(model.storeName) : model.storeName == null;
                    }
                    else if(this.type == UserType){
                        if(userId != null ? !userId.equals(model.userId) : model.userId != null) return false;
                        return userName != null ? userName.equals(model.userName) : model.userName == null;
                    }
                }
            }
            return false;
        }

        /**
         * Mirrors equals by starting from the type and mixing in only that type's id and name, so
         * equal models hash alike; an unknown type hashes to its own value.
         */
        @Override
        public int hashCode() {
            int result = this.type;
            if (this.type == StoreType){
                result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
                result = 31 * result + (storeName != null ? storeName.hashCode() : 0);
            }else if(this.type == UserType){
                result = 31 * result + (userId != null ? userId.hashCode() : 0);
                result = 31 * result + (userName != null ? userName.hashCode() : 0);
            }
            return result;
        }
    }
}

// Stand-in for Baidu's navigation SDK route node: a named place at a latitude and longitude.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {

    double mLatitude;
    double mLongitude;
    String mName;
    String mDescription;
    int mCoordinateType;

    @Override
    public String toString() {
        return mName + ", " + mDescription + " (" + mLatitude + ", " + mLongitude + ")";
    }

    public static class Builder {

        private final BNRoutePlanNode mNode = new BNRoutePlanNode();

        public Builder latitude(double latitude) {
            mNode.mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mNode.mLongitude = longitude;
            return this;
        }

        public Builder name(String name) {
            mNode.mName = name;
            return this;
        }

        public Builder description(String description) {
            mNode.mDescription = description;
            return this;
        }

        public Builder coordinateType(int coordinateType) {
            mNode.mCoordinateType = coordinateType;
            return this;
        }

        public BNRoutePlanNode build() {
            return mNode;
        }

    }

}

// Stand-in for the Tencent LBS search SDK's place search request: here builders that only keep the values set.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {

    private String keyword;

    private Object boundary;

    private int pageIndex;

    private int pageSize;

    public SearchParam() {
    }

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Region region) {
        this.boundary = region;
        return this;
    }

    public SearchParam boundary(Nearby nearby) {
        this.boundary = nearby;
        return this;
    }

    public SearchParam page_index(int index) {
        this.pageIndex = index;
        return this;
    }

    public SearchParam page_size(int size) {
        this.pageSize = size;
        return this;
    }

    public static class Region {

        private String poi;

        public Region() {
        }

        public Region poi(String poi) {
            this.poi = poi;
            return this;
        }
    }

    public static class Nearby {

        private Location point;

        private int r;

        public Nearby() {
        }

        public Nearby point(Location point) {
            this.point = point;
            return this;
        }

        public Nearby r(int r) {
            this.r = r;
            return this;
        }
    }
}

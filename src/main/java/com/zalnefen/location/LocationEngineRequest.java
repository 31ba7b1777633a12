/*
 * Immutable request values built by a Builder. The Builder holds mutable fields, and build copies
 * them into final fields, so later Builder changes do not affect requests already built.
 */
package com.zalnefen.location;

/**
 * 定位请求参数：更新间隔、最快间隔（毫秒）、最小位移（米）和优先级。
 */
public final class LocationEngineRequest {
    /** 高精度：使用 GPS。 */
    public static final int PRIORITY_HIGH_ACCURACY = 0;
    /** 平衡：优先使用网络定位。 */
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 1;
    /** 低功耗：优先使用网络定位。 */
    public static final int PRIORITY_LOW_POWER = 2;
    /** 不耗电：只接收其他应用触发的定位（passive）。 */
    public static final int PRIORITY_NO_POWER = 3;

    private final long interval;
    private final long fastestInterval;
    private final float displacement;
    /**
     * Holds one of the four PRIORITY constants. Other values are still accepted, and
     * AndroidLocationEngine treats them like balanced.
     */
    private final int priority;

    private LocationEngineRequest(Builder builder) {
        this.interval = builder.interval;
        this.fastestInterval = builder.fastestInterval;
        this.displacement = builder.displacement;
        this.priority = builder.priority;
    }

    public long getInterval() {
        return interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public float getDisplacement() {
        return displacement;
    }

    public int getPriority() {
        return priority;
    }

    public static final class Builder {
        private final long interval;
        private long fastestInterval;
        private float displacement;
        /**
         * Unless setPriority is called, a request asks for high accuracy, which makes
         * AndroidLocationEngine try GPS first.
         */
        private int priority = PRIORITY_HIGH_ACCURACY;

        public Builder(long interval) {
            this.interval = interval;
            // Until setFastestInterval is called, the fastest interval equals the normal interval.
            // Displacement starts at 0, meaning no minimum movement.
            this.fastestInterval = interval;
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setFastestInterval(long fastestInterval) {
            this.fastestInterval = fastestInterval;
            return this;
        }

        public Builder setDisplacement(float displacement) {
            this.displacement = displacement;
            return this;
        }

        public LocationEngineRequest build() {
            return new LocationEngineRequest(this);
        }
    }
}

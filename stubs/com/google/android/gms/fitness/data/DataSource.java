// Stand-in for Google Fit: where data points come from (this app, raw data).
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;

    private final String appPackageName;
    private final DataType dataType;
    private final String name;
    private final int type;
    private final String streamName;

    private DataSource(Builder b) {
        appPackageName = b.appPackageName;
        dataType = b.dataType;
        name = b.name;
        type = b.type;
        streamName = b.streamName;
    }

    public static final class Builder {
        private String appPackageName;
        private DataType dataType;
        private String name;
        private int type;
        private String streamName;

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        /**
         * Builds even when no data type is set, while Google's builder throws
         * IllegalStateException in that case.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}

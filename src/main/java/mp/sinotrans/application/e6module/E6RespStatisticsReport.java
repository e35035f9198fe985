/*
 * Plain data holder for a response: a result with a code, a message and a list of records. Each
 * record gives a vehicle, a GPS time string, a longitude and latitude, a second longitude and
 * latitude pair, a direction, an odometer value, a speed, place and road names and four strings
 * named Temp1 to Temp4. It has only getters and setters, with no checks or conversion.
 */
package mp.sinotrans.application.e6module;

import java.util.List;

public class E6RespStatisticsReport {

    /**
     * Null until setResult runs; nothing here creates it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * Code and message are kept as strings exactly as set; no status value is interpreted
         * here.
         */
        private String code;
        private String message;
        /**
         * May be null, and setData stores the list reference it is given, so later changes by the
         * caller show through getData.
         */
        private List<DataEntity> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public List<DataEntity> getData() {
            return data;
        }

        public void setData(List<DataEntity> data) {
            this.data = data;
        }

        /**
         * One reading per record; fields left unset keep Java defaults: null for the strings and 0
         * for the int and double fields.
         */
        public static class DataEntity {

            private String Vehicle;
            /**
             * The GPS time stays a string and is not parsed or validated.
             */
            private String GPSTime;
            private double Lon;
            private double Lat;
            /**
             * Direction and speed are whole numbers, while odometer and the coordinates are
             * doubles.
             */
            private int Direction;
            private double Odometer;
            private int Speed;
            private String PlaceName;
            private String RoadName;
            private String Temp1;
            private String Temp2;
            private String Temp3;
            private String Temp4;
            /**
             * A second coordinate pair kept alongside Lon and Lat; nothing here relates or
             * converts the two.
             */
            private double Lon02;
            private double Lat02;

            public String getVehicle() {
                return Vehicle;
            }

            /**
             * Setter parameters share the field names, so the this. prefix is what makes each
             * assignment reach the field.
             */
            public void setVehicle(String Vehicle) {
                this.Vehicle = Vehicle;
            }

            public String getGPSTime() {
                return GPSTime;
            }

            public void setGPSTime(String GPSTime) {
                this.GPSTime = GPSTime;
            }

            public double getLon() {
                return Lon;
            }

            public void setLon(double Lon) {
                this.Lon = Lon;
            }

            public double getLat() {
                return Lat;
            }

            public void setLat(double Lat) {
                this.Lat = Lat;
            }

            public int getDirection() {
                return Direction;
            }

            public void setDirection(int Direction) {
                this.Direction = Direction;
            }

            public double getOdometer() {
                return Odometer;
            }

            public void setOdometer(double Odometer) {
                this.Odometer = Odometer;
            }

            public int getSpeed() {
                return Speed;
            }

            public void setSpeed(int Speed) {
                this.Speed = Speed;
            }

            public String getPlaceName() {
                return PlaceName;
            }

            public void setPlaceName(String PlaceName) {
                this.PlaceName = PlaceName;
            }

            public String getRoadName() {
                return RoadName;
            }

            public void setRoadName(String RoadName) {
                this.RoadName = RoadName;
            }

            public String getTemp1() {
                return Temp1;
            }

            public void setTemp1(String Temp1) {
                this.Temp1 = Temp1;
            }

            public String getTemp2() {
                return Temp2;
            }

            public void setTemp2(String Temp2) {
                this.Temp2 = Temp2;
            }

            public String getTemp3() {
                return Temp3;
            }

            public void setTemp3(String Temp3) {
                this.Temp3 = Temp3;
            }

            public String getTemp4() {
                return Temp4;
            }

            public void setTemp4(String Temp4) {
                this.Temp4 = Temp4;
            }

            public double getLon02() {
                return Lon02;
            }

            public void setLon02(double Lon02) {
                this.Lon02 = Lon02;
            }

            public double getLat02() {
                return Lat02;
            }

            public void setLat02(double Lat02) {
                this.Lat02 = Lat02;
            }
        }
    }
}

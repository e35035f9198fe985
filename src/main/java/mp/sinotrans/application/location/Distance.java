/*
 * Computes the great-circle distance between two longitude/latitude points with the haversine
 * formula on a sphere of the WGS-84 equatorial radius, so results come in metres, rounded to four
 * decimals.
 */
package mp.sinotrans.application.location;

public class Distance {
    private static final double EARTH_RADIUS = 6378137.0;

    public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double result = 0;

        // Any coordinate exactly 0 returns 0 without computing; the non-short-circuit | still
        // evaluates all four tests.
        if (longitude1 == 0
                | latitude1 == 0
                | longitude2 == 0
                | latitude2 == 0) {
            return result;
        }

        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        // Points one degree of latitude apart on one meridian give s = 0.0174533 radians, about
        // 111319.49 after multiplying by the radius.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));

        result = s * EARTH_RADIUS;
        // Round to four decimal places.
        result = Math.round(result * 10000) / 10000.0;

        return result;
    }

    /**
     * location1 holds longitude at index 0 and latitude at index 1; unlike the other overload,
     * zero coordinates get no special case.
     */
    public static double getDistance(double[] location1, double longitude2, double latitude2) {
        double result = 0;

        double Lat1 = rad(location1[1]);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(location1[0]) - rad(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2)
                * Math.pow(Math.sin(b / 2), 2)));

        result = s * EARTH_RADIUS;
        // Round to four decimal places.
        result = Math.round(result * 10000) / 10000.0;

        return result;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}

/*
 * Computes an elevation profile for one or more map points in the background, first from local
 * data and, if that yields nothing, from an online service. Callers set the points, zoom level and
 * listener, then execute the task with one integer that picks the local path when it is 0.
 * doInBackground turns the calculator's raw rows into a profile list plus Waypoint objects.
 * onPostExecute hands these to the listener or, when the local result is missing, starts an online
 * request whose callbacks go through refreshNetData to the same listener methods. The listener
 * hears of the start, the result and any failure.
 */
package com.app.lib.measuretools.profile;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.app.lib.measuretools.profile.onlineprofile.MutilPointObject;
import com.app.lib.measuretools.profile.onlineprofile.OnlineProfileCalculator;
import com.zalnefen.app.custom.CustomPoint;
import com.veldavel.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The result is a two-element list when local calculation succeeds: index 0 holds the raw profile
 * rows and index 1 the converted Waypoint list; otherwise it is empty.
 */
public class ProfileCalculateTask extends AsyncTask<Integer, Void, ArrayList<ArrayList>> {

    /**
     * Upper bound for the DEM zoom offset; the level passed to the calculators is this value minus
     * the map zoom.
     */
    private static final int MAX_DEM_ZOOM = 14;

    /**
     * Checked only in onPostExecute; when set, the local result is not delivered to the listener.
     */
    public boolean isCancel = false;
    /**
     * Starts empty so the size checks never see null; an empty list takes the multi-point
     * branches.
     */
    private List<CustomPoint> mClickGeoPoints = new ArrayList<CustomPoint>();
    private String mPrivateKey;
    private String mDevKey;
    /**
     * Stays -1 until setZoomLevel is called, which gives a DEM zoom of 15.
     */
    private int zoomLevel = -1;
    private Context context;
    private OnProfileCalculateListener profileCalculateListener;

    public ProfileCalculateTask(Context mContext) {
        context = mContext;
        // The keys are read once here and passed to every local calculation.
        mDevKey = CommonUtils.getDeviceKey(mContext);
        mPrivateKey = CommonUtils.getPrivateKey(mContext);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the listener can show progress.
        if (profileCalculateListener != null) {
            profileCalculateListener.profileCalculating();
        }
        super.onPreExecute();
    }

    @Override
    protected ArrayList<ArrayList> doInBackground(Integer... params) {
        // Only params[0] is read; executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        int isLocalData = params[0];
        // For example, map zoom 10 gives 14 - 10 = 4.
        int demZoom = MAX_DEM_ZOOM - zoomLevel;
        ArrayList<ArrayList> finalResult = new ArrayList<ArrayList>();
        ArrayList<Waypoint> waypoints = new ArrayList<Waypoint>();
        // One point uses the single-coordinate calculate overload; any other count, including
        // zero, passes the whole list.
        if (mClickGeoPoints.size() == 1) {
            double profileX = mClickGeoPoints.get(0).getLongitude();
            double profileY = mClickGeoPoints.get(0).getLatitude();
            List proList = null;
            // 0 selects the offline (local DEM) calculation
            if (isLocalData == 0) {
                proList = ProfileCalculator.calculate(context, profileX, profileY, zoomLevel, demZoom, mPrivateKey,
                        mDevKey, true);
            }
            // proList stays null when isLocalData is not 0, which leaves finalResult empty so
            // onPostExecute falls back to the online path.
            if (proList != null) {
                ArrayList<double[]> profile = null;
                ArrayList<double[]> proWaypoints = null;
                // Only indices 0 and 1 are read; extra elements are ignored and a missing one
                // stays null.
                for (int i = 0; i < proList.size(); i++) {
                    if (i == 0) {
                        profile = (ArrayList<double[]>) proList.get(i);
                    } else if (i == 1) {
                        proWaypoints = (ArrayList<double[]>) proList.get(i);
                    }
                }
                if (proWaypoints != null) {
                    // Each row is laid out as length, altitude, longitude, latitude; for example,
                    // {120.5, 43.0, 116.3, 39.9} becomes a Waypoint with length 120.5 at altitude
                    // 43.0.
                    for (double[] wpts : proWaypoints) {
                        Location location = new Location("");
                        location.setAltitude(wpts[1]);
                        location.setLongitude(wpts[2]);
                        location.setLatitude(wpts[3]);
                        Waypoint waypoint = new Waypoint();
                        // Every waypoint gets the same category string.
                        waypoint.category = String.valueOf(268435457);
                        waypoint.location = location;
                        waypoint.length = wpts[0];
                        waypoints.add(waypoint);
                    }
                }
                // Both entries are added even if profile is null, so onPostExecute sees a size of
                // 2 whenever proList was non-null.
                finalResult.add(profile);
                finalResult.add(waypoints);
            }
        } else {
            List proList = null;
            // Applies the same conversion as the single-point branch, this time to the multi-point
            // calculator's result.
            if (isLocalData == 0) {
                proList = ProfileCalculator.calculate(context, mClickGeoPoints, zoomLevel, demZoom, mPrivateKey,
                        mDevKey, true);
            }
            if (proList != null) {
                ArrayList<double[]> profile = null;
                ArrayList<double[]> proWaypoints = null;
                for (int i = 0; i < proList.size(); i++) {
                    if (i == 0) {
                        profile = (ArrayList<double[]>) proList.get(i);
                    } else if (i == 1) {
                        proWaypoints = (ArrayList<double[]>) proList.get(i);
                    }
                }
                if (proWaypoints != null) {
                    for (double[] wpts : proWaypoints) {
                        Location location = new Location("");
                        location.setAltitude(wpts[1]);
                        location.setLongitude(wpts[2]);
                        location.setLatitude(wpts[3]);
                        Waypoint waypoint = new Waypoint();
                        waypoint.category = String.valueOf(268435457);
                        waypoint.location = location;
                        waypoint.length = wpts[0];
                        waypoints.add(waypoint);
                    }
                }
                finalResult.add(profile);
                finalResult.add(waypoints);
            }
        }
        return finalResult;
    }

    @Override
    protected void onPostExecute(ArrayList<ArrayList> result) {
        // A size above 1 means the local calculation produced both lists; anything else starts the
        // online path.
        if (result != null && result.size() > 1 && !isCancel) {
            ArrayList pro = result.get(0);
            ArrayList prowaypoints = result.get(1);
            if (profileCalculateListener != null) {
                profileCalculateListener.profileCalculateResult(pro, prowaypoints);
            }
        } else {
            onlineProCalculator();
        }
        super.onPostExecute(result);
    }

    /**
     * A null argument keeps the previous points; the list is stored by reference, so later changes
     * by the caller are seen by the task.
     */
    public void setDatas(List<CustomPoint> customPoints) {
        if (customPoints != null) {
            mClickGeoPoints = customPoints;
        }
    }

    /**
     * A fractional zoom is truncated, so 12.7 becomes 12.
     */
    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = (int) zoomLevel;
    }

    /**
     * Called from onPostExecute; the request is asynchronous, and its callbacks either deliver
     * results through refreshNetData or report failure.
     */
    private void onlineProCalculator() {
        int demZoom = MAX_DEM_ZOOM - zoomLevel;
        if (mClickGeoPoints.size() == 1) {
            final double lon = mClickGeoPoints.get(0).getLongitude();
            final double lat = mClickGeoPoints.get(0).getLatitude();
            // The single-point callback returns one value, which the local calculator expands into
            // a profile.
            OnlineProfileCalculator.getInstance().getSinglePointEvelData(lat, lon, zoomLevel, demZoom, new
                    OnlineProfileCalculator.ProfileSingleEvelCallback() {
                @Override
                public void success(double evel) {
                    List proList = ProfileCalculator.calculate(evel, lon, lat, true);
                    refreshNetData(proList);
                }

                @Override
                public void fail(String e) {
                    if (profileCalculateListener != null) {
                        // A from value of 0 marks a single-point failure.
                        profileCalculateListener.profileCalculateFail(0, e);
                    }
                }
            });
        } else {
            // Coordinates are flattened into one bracketed list, so points (116.3, 39.9) and
            // (116.4, 40.0) give "[116.3,39.9,116.4,40.0]".
            StringBuffer pointBuff = new StringBuffer();
            pointBuff.append("[");
            for (int i = 0; i < mClickGeoPoints.size(); i++) {
                CustomPoint mCoor = mClickGeoPoints.get(i);
                pointBuff.append(mCoor.getLongitude() + "");
                pointBuff.append(",");
                pointBuff.append(mCoor.getLatitude() + "");
                if (i != mClickGeoPoints.size() - 1) {
                    pointBuff.append(",");
                }
            }
            pointBuff.append("]");
            // Unlike the single-point call, this call fixes the DEM zoom argument at 0.
            OnlineProfileCalculator.getInstance().getMutilPointEvelData("512", pointBuff.toString(), zoomLevel, 0, new
                    OnlineProfileCalculator.ProfileMulitEvelCallback() {
                @Override
                public void success(MutilPointObject obj) {
                    // The returned data is parsed together with the original points to build the
                    // profile.
                    List proList = ProfileCalculator.calculate(obj.getData().toString(), mClickGeoPoints, true);
                    refreshNetData(proList);
                }

                @Override
                public void fail(String e) {
                    if (profileCalculateListener != null) {
                        // A from value of 1 marks a multi-point failure.
                        profileCalculateListener.profileCalculateFail(1, e);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void refreshNetData(List<ArrayList<double[]>> netProList) {
        ArrayList finalResult = new ArrayList();
        ArrayList proWaypointsData = new ArrayList<>();
        if (netProList != null) {
            ArrayList<double[]> profile = null;
            ArrayList<double[]> proWaypoints = null;
            for (int i = 0; i < netProList.size(); i++) {
                if (i == 0) {
                    profile = netProList.get(i);
                } else if (i == 1) {
                    proWaypoints = netProList.get(i);
                }
            }

            if (proWaypoints != null) {
                for (double[] wpts : proWaypoints) {
                    Location location = new Location("");
                    location.setAltitude(wpts[1]);
                    location.setLongitude(wpts[2]);
                    location.setLatitude(wpts[3]);
                    Waypoint waypoint = new Waypoint();
                    waypoint.category = String.valueOf(268435457);
                    waypoint.location = location;
                    waypoint.length = wpts[0];
                    proWaypointsData.add(waypoint);
                }
            }
            finalResult.add(profile);
            finalResult.add(proWaypointsData);
        }
        // finalResult is empty only when netProList is null; the failure code follows the same 0/1
        // convention as the online fail callbacks.
        if (finalResult.isEmpty()) {
            if (profileCalculateListener != null) {
                profileCalculateListener.profileCalculateFail(mClickGeoPoints.size() == 1 ? 0 : 1,
                        "profile calculation returned no data");
            }
            return;
        }
        ArrayList pro = (ArrayList) finalResult.get(0);
        ArrayList prowaypoints = (ArrayList) finalResult.get(1);
        if (profileCalculateListener != null) {
            profileCalculateListener.profileCalculateResult(pro, prowaypoints);
        }
    }

    /**
     * Callbacks used by the task; the from argument of profileCalculateFail is 0 for single-point
     * and 1 for multi-point requests.
     */
    public interface OnProfileCalculateListener {
        /**
         * 剖面计算失败
         */
        void profileCalculateFail(int from, String info);

        /**
         * 剖面计算结果返回
         */
        void profileCalculateResult(ArrayList<double[]> proList, ArrayList<Waypoint> prowaypoints);

        /**
         * 剖面正在计算中
         */
        void profileCalculating();
    }

    /**
     * Must be set before execute for profileCalculating to be delivered; a null listener silences
     * all callbacks.
     */
    public void setProfileCalculateListener(OnProfileCalculateListener profileCalculateListener) {
        this.profileCalculateListener = profileCalculateListener;
    }

}

/*
 * Holds a province list response and resolves a province, city and district name triple to the
 * ucweb and baseurl values at the deepest matching level. getLocationInfo walks the provinces,
 * then that province's cities, then that city's districts, and each deeper match replaces the
 * values taken from the level above. The static currentLocationInfo is shared by all callers
 * through its getter.
 */
package jiguang.chat.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DomainBean {
    private static String TAG = "DomainBean";
    private static AmapAdministrativeDivisionBean currentLocationInfo;
    private boolean result;
    private List<ProvinceBean> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public List<ProvinceBean> getList() {
        return list;
    }

    public void setList(List<ProvinceBean> list) {
        this.list = list;
    }

    public static AmapAdministrativeDivisionBean getCurrentLocationInfo() {
        return currentLocationInfo;
    }

    /**
     * Returns {ucweb, baseurl, address}, where address is the three names joined with no
     * separator, and names that never match leave "" in the first two slots. The scan does not
     * stop at a matched province or city without a district match, so a later entry with the same
     * name overwrites the values. Example: province P matches, city C under it has baseurl U2, and
     * district D is absent, so the result holds U2 and the address "PCD".
     */
    public static String[] getLocationInfo(ArrayList<ProvinceBean> provinceList, String province, String city, String district) {
        String ucweb = "";
        String baseurl = "";
        String address = province + city + district;
        for (int i = 0; i < provinceList.size(); i++) {
            ProvinceBean provinceBean = provinceList.get(i);
            Log.e(TAG, "getLocationInfo: "+provinceBean.getName());
            if (province.equals(provinceBean.getName())) {
                ucweb = provinceBean.getUcweb();
                baseurl = provinceBean.getBaseurl();
                List<CityBean> secondLevel = provinceBean.getSecondLevel();
                // A province with no city list ends the search at province level.
                if (secondLevel == null) {
                    return new String[]{ucweb, baseurl, address};
                }
                for (int j = 0; j < secondLevel.size(); j++) {
                    CityBean cityBean = secondLevel.get(j);
                    if (city.equals(cityBean.getName())) {
                        Log.e(TAG, "getLocationInfo: ---"+cityBean.getName());
                        ucweb = cityBean.getUcweb();
                        baseurl = cityBean.getBaseurl();
                        List<AreaBean> thirdLevel = cityBean.getThirdLevel();
                        if (thirdLevel == null) {
                            return new String[]{ucweb, baseurl, address};
                        }
                        for (int l = 0; l < thirdLevel.size(); l++) {
                            AreaBean areaBean = thirdLevel.get(l);
                            // A district match only ends the search; the district's own fields are
                            // not read, so the city's values are returned.
                            if (district.equals(areaBean.getName())) {
                                Log.e(TAG, "getLocationInfo: ===="+areaBean.getName());
                                return new String[]{ucweb, baseurl, address};
                            }
                        }
                    }
                }
            }
        }
        return new String[]{ucweb, baseurl, address};
    }
}

/*
 * Request holder with setters only. Every field is boxed or a string, so each stays null until
 * set.
 */
package com.zallavia.main.ui.home.main;

import com.hjq.http.config.IRequestApi;

/**
 * 电站列表：one page of the user's stations; the key word, status, capacity and type filters are
 * sent only when set.
 */
public class GetStationApi implements IRequestApi {
    /**
     * pageSize is a Long and pageNumber an Integer; both are null until set.
     */
    private Long pageSize;
    private Integer pageNumber;
    /**
     * The key word and the three plant filters are strings, so codes are passed as text such as
     * "1".
     */
    private String keyWord;
    private String plantStatus;
    private String plantCapacity;
    private String plantType;

    @Override
    public String getApi() {
        return "/app/Plant/listPlant";
    }

    public void setPageSize(Long pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPlantStatus(String plantStatus) {
        this.plantStatus = plantStatus;
    }

    public void setPlantCapacity(String plantCapacity) {
        this.plantCapacity = plantCapacity;
    }

    public void setPlantType(String plantType) {
        this.plantType = plantType;
    }
}

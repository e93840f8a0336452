/*
 * DBFlow model pairing a video URL with its saved playback progress. VideoHistoryModel_Table maps
 * it to rows keyed by that URL.
 */
package com.daltelor.wrggk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 视频播放历史
 */
public class VideoHistoryModel extends BaseModel {

  public  VideoHistoryModel(String videoUrl){
      this.videoUrl = videoUrl;
  }
    /**
     * The no-argument constructor is required, because the adapter's newInstance builds empty
     * models with it.
     */
    public VideoHistoryModel() {
    }

    public String videoUrl;
    //播放历史进度
    public long progress;

}

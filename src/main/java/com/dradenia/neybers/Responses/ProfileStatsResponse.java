/*
 * Parses a reply by binding its data key to a Stats model, which is null when the key is absent.
 */
package com.dradenia.neybers.Responses;

import com.dradenia.neybers.Models.Stats;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileStatsResponse extends Response {
  @SerializedName("data")
  @Expose
  private Stats data;

  public Stats getData() {
    return data;
  }

  public void setData(Stats data) {
    this.data = data;
  }
}

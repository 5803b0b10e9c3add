/*
 * Plain holder for four string fields, each with a getter and setter. It declares no constructor
 * and is not Serializable, so every field is null until its setter runs.
 */
package com.fennovik.common.protocol.portfolio.model;

public class AdviceInfo {
    /**投资意见*/
  private  String idea;
    /**组合名称*/
  private  String name;
    /**是否异常*/
  private  String sfyc;
    /**组合id*/
  private  String id;

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSfyc() {
        return sfyc;
    }

    public void setSfyc(String sfyc) {
        this.sfyc = sfyc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

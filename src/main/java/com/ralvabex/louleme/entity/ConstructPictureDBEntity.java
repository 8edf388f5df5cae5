/*
 * Maps one row of the ConstructPicture table through the project's @Table and @Column annotations,
 * and each field's @Column value matches the field's own name. The four columns are ro_id, rsf_id,
 * an image position string and an image path. Unlike the other classes here, it does not extend
 * BaseEntity, so it carries no result code or message.
 */
package com.ralvabex.louleme.entity;

import com.ralvabex.louleme.utils.database.Column;
import com.ralvabex.louleme.utils.database.Table;

@Table(value = "ConstructPicture",autoId = false)
public class ConstructPictureDBEntity {
    //IMGPOSITION-图片类型，IMAGEPATH-图片路径
    @Column(value = "ro_id")
    private int ro_id;
    @Column(value = "rsf_id")
    private int rsf_id;
    @Column(value = "imgPosition")
    private String imgPosition;
    @Column(value = "imagePath")
    private String imagePath;

    public int getRo_id() {
        return ro_id;
    }

    public void setRo_id(int ro_id) {
        this.ro_id = ro_id;
    }

    public int getRsf_id() {
        return rsf_id;
    }

    public void setRsf_id(int rsf_id) {
        this.rsf_id = rsf_id;
    }

    public String getImgPosition() {
        return imgPosition;
    }

    public void setImgPosition(String imgPosition) {
        this.imgPosition = imgPosition;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}

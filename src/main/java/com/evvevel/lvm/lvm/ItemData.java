package com.evvevel.lvm.lvm;

/**
 * One row of the search spinners: a label and the image shown beside it.
 */
public class ItemData
{
    String text;
    int imageId;

    /**
     * imageId must be a drawable resource id, because SpinnerAdapter hands it to setImageResource.
     */
    public ItemData(String text, int imageId)
    {
        this.text = text;
        this.imageId = imageId;
    }

    public String getText()
    {
        return text;
    }

    public int getImageId()
    {
        return imageId;
    }
}

/*
 * Represents one row of a multi-type list about a lawyer, implementing MultiItemEntity so the row
 * kind comes from getItemType. The kind is introduction, evaluation or question, depending on
 * which ITEM_TYPE constant setItemType received. The remaining fields carry text, a comment list,
 * a FieldEntity list, a single question item and a case list, all with plain accessors and null
 * until set. setItemType has to run before getItemType is read, or the fallback value is reported.
 */
package com.ixvorix.lawyer.entity.lawyer.info;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixvorix.lawyer.entity.common.field.FieldEntity;
import com.ixvorix.lawyer.entity.lawyer.comment.CommentJson;
import com.ixvorix.lawyer.entity.lawyer.info.cases.LawyerCaseJson;
import com.ixvorix.lawyer.entity.lawyer.ques.QuesJson;

import java.util.List;

public class LawyerDetail implements MultiItemEntity {
    public static final int ITEM_TYPE_LAWYER_INTRODUCE = 1;
    public static final int ITEM_TYPE_LAWYER_EVALUATE = 2;
    public static final int ITEM_TYPE_LAWYER_QUESTION = 3;

    /**
     * Defaults to 0, which is not one of the three constants.
     */
    private int itemType;

    private String introduction;
    private String address;
    private String takeOrderNum;

    /**
     * Accepts any int; filtering to the known types happens only when getItemType reads the value
     * back.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    //累计评价
    private String allComemntCount;
    private List<CommentJson.CommentList> commentList;
    private List<FieldEntity> fieldname;
    private String adept;
    private String institution;

    /**
     * A single QuesJson.QuesList item, not a list, unlike commentList and lawyerCase.
     */
    private QuesJson.QuesList quesData;

    //经典案例
    private List<LawyerCaseJson.LawyerCaseList> lawyerCase;

    /**
     * Returns itemType when it is 1, 2 or 3 and -404 otherwise; for example setItemType(2) yields
     * 2, while an unset row (0) or setItemType(7) yields -404, so a multi-type adapter keyed on
     * these constants sees an unknown type rather than a wrong one.
     */
    @Override
    public int getItemType() {
        if (itemType == ITEM_TYPE_LAWYER_INTRODUCE || itemType == ITEM_TYPE_LAWYER_EVALUATE || itemType == ITEM_TYPE_LAWYER_QUESTION) {
            return itemType;
        }
        return -404;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<FieldEntity> getFieldname() {
        return fieldname;
    }

    public void setFieldname(List<FieldEntity> fieldname) {
        this.fieldname = fieldname;
    }

    public String getAdept() {
        return adept;
    }

    public void setAdept(String adept) {
        this.adept = adept;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllComemntCount() {
        return allComemntCount;
    }

    public void setAllComemntCount(String allComemntCount) {
        this.allComemntCount = allComemntCount;
    }

    public List<CommentJson.CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentJson.CommentList> commentList) {
        this.commentList = commentList;
    }

    public String getTakeOrderNum() {
        return takeOrderNum;
    }

    public void setTakeOrderNum(String takeOrderNum) {
        this.takeOrderNum = takeOrderNum;
    }

    public QuesJson.QuesList getQuesData() {
        return quesData;
    }

    public void setQuesData(QuesJson.QuesList quesData) {
        this.quesData = quesData;
    }

    public List<LawyerCaseJson.LawyerCaseList> getLawyerCase() {
        return lawyerCase;
    }

    public void setLawyerCase(List<LawyerCaseJson.LawyerCaseList> lawyerCase) {
        this.lawyerCase = lawyerCase;
    }
}

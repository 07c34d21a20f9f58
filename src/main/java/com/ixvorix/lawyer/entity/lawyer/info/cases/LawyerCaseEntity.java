/*
 * Holds one lawyer case as three strings (its content, its result and a case type name) with plain
 * getters and setters that do no checks, so any field may be null. LawyerCaseJson.LawyerCaseList
 * extends it to add a list-row type.
 */
package com.ixvorix.lawyer.entity.lawyer.info.cases;

/**
 * 案例实体类
 */

public class LawyerCaseEntity {

    private String caseContent;
    private String caseResult;
    private String caseTypeName;

    public String getCaseContent() {
        return caseContent;
    }

    public void setCaseContent(String caseContent) {
        this.caseContent = caseContent;
    }

    public String getCaseResult() {
        return caseResult;
    }

    public void setCaseResult(String caseResult) {
        this.caseResult = caseResult;
    }

    public String getCaseTypeName() {
        return caseTypeName;
    }

    public void setCaseTypeName(String caseTypeName) {
        this.caseTypeName = caseTypeName;
    }
}

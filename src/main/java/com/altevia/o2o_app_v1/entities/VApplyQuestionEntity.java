/*
 * Describes one security question of the credit-report query, with five option texts and the
 * chosen answer. The answer starts as "0" so an unanswered question is still sent with a value.
 * The setter lets the answer screen record the choice on the same object, and then the whole list
 * is sent back.
 */
package com.altevia.o2o_app_v1.entities;

import java.io.Serializable;

/**
 * Name: VApplyQuestionEntity
 * Explain：征信查询的安全问题（/credit/crawler/apply/question 返回的 Result 数组的一项），
 * 答题后整组作为 kbaQuestions 提交，answerresult 为所选选项 "1"~"5"，"0" 表示未答。
 */
public class VApplyQuestionEntity implements Serializable {

    /** 问题 */
    private String question;
    /** 选项1~5 */
    private String options1;
    /**
     * options2 to options5 follow options1. Any of them is null when the response leaves it out.
     */
    private String options2;
    private String options3;
    private String options4;
    private String options5;
    /** 所选答案："0" 未答，"1"~"5" 选项序号；响应中没有时为 "0" */
    private String answerresult = "0";

    public String getQuestion() {
        return question;
    }

    public String getOptions1() {
        return options1;
    }

    public String getOptions2() {
        return options2;
    }

    public String getOptions3() {
        return options3;
    }

    public String getOptions4() {
        return options4;
    }

    public String getOptions5() {
        return options5;
    }

    /**
     * @return 所选答案，不为null
     */
    public String getAnswerresult() {
        // setAnswerresult and a parser may both store null. Mapping null back to "0" keeps a
        // submitted question reading as unanswered instead of sending null.
        return answerresult == null ? "0" : answerresult;
    }

    /**
     * No range check is made, so the caller has to pass "0" to "5".
     */
    public void setAnswerresult(String answerresult) {
        this.answerresult = answerresult;
    }
}

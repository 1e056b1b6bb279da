package com.valdaro.quizapp.model;

import java.util.List;

/**
 * One question in Thai and English, four options each. answer is the right option, 1 to 4.
 */
public class Questions {
    private String question;
    private String question_en;
    private List<String> options;
    private List<String> options_en;
    private int answer;

    public String getQuestion() {
        return question;
    }

    public String getQuestion_en() {
        return question_en;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<String> getOptions_en() {
        return options_en;
    }

    public int getAnswer() {
        return answer;
    }
}

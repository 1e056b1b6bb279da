/*
 * Wraps a quiz node's question list. The field stays null unless a deserializer sets it.
 */
package com.valdaro.quizapp.model;

import java.util.List;

public class Quiz {
    private List<Questions> questions;

    public List<Questions> getQuestions() {
        return questions;
    }
}

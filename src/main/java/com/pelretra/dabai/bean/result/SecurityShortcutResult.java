/*
 * Plain holder with no logic. It can be built empty and filled through setters, or built in one
 * call from id, type, name and sequence in field order.
 */
package com.pelretra.dabai.bean.result;

/**
 * A home screen shortcut: its type code, label and position.
 */
public class SecurityShortcutResult {
    private Long id;
    private String type;
    private String name;
    /**
     * This is boxed like id, so it can be null, and code that sorts shortcuts by it has to handle
     * that case.
     */
    private Long sequence;

    public SecurityShortcutResult() {
    }

    public SecurityShortcutResult(Long id, String type, String name, Long sequence) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.sequence = sequence;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSequence() {
        return sequence;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }
}

package com.pelretra.dabai.bean.guard;

/**
 * Guard entity kept in the guard tables; nothing outside the database layer reads it yet.
 */
public class InstructReport {
    /**
     * Boxed so an entity without a stored id can hold null.
     */
    private Long id;

    public InstructReport() {
    }

    public InstructReport(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}

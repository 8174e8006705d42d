/*
 * Keeps column builders for one table in the order they are added and joins their definitions,
 * comma-separated, into a CREATE TABLE statement. The static getColumns gives package code the
 * live list, not a copy.
 */
package com.vk.common.b;

import java.util.ArrayList;
import java.util.List;

/**
 * A database table described column by column; createSql() gives its CREATE TABLE statement.
 */
public class Table {
    private final String name;
    private final List<ColumnBuilder> columns = new ArrayList<>();

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    static List<ColumnBuilder> getColumns(Table table) {
        return table.columns;
    }

    /** Starts an INTEGER column. */
    public ColumnBuilder column(String name) {
        ColumnBuilder column = new ColumnBuilder(this, name, "INTEGER");
        columns.add(column);
        return column;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(name).append(" (");
        // With no columns the statement ends in empty parentheses.
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(columns.get(i).buildDefinition());
        }
        return sb.append(")").toString();
    }
}

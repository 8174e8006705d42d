/*
 * Collects one column's name, SQL type and flags and turns them into a column definition string;
 * integer, text and blob create the next column on the same table, append it to the table's column
 * list and return it, so a chain of calls describes a whole table in order.
 */
package com.vk.common.b;

/**
 * Builds the SQL definition of one table column and chains further columns.
 */
public class ColumnBuilder {
    private final Table table;
    private final String type;
    private final String name;
    private boolean primaryKey = false;
    private boolean autoIncrement = false;
    private boolean notNull = false;
    private String defaultValue = null;

    ColumnBuilder(Table table, String name, String type) {
        this.table = table;
        this.name = name;
        this.type = type;
    }

    /**
     * Clauses always come in the order name, type, NOT NULL, PRIMARY KEY, AUTOINCREMENT, DEFAULT;
     * for example integer("id").primaryKey().autoIncrement() gives "id INTEGER PRIMARY KEY
     * AUTOINCREMENT".
     */
    String buildDefinition() {
        StringBuilder builder = new StringBuilder(this.name);
        builder.append(" ");
        builder.append(this.type);
        if(this.notNull) {
            builder.append(" NOT NULL");
        }

        if(this.primaryKey) {
            builder.append(" PRIMARY KEY");
        }

        if(this.autoIncrement) {
            builder.append(" AUTOINCREMENT");
        }

        // The default is appended verbatim, so a text default must carry its own SQL quotes.
        if(this.defaultValue != null) {
            builder.append(" DEFAULT ");
            builder.append(this.defaultValue);
        }

        return builder.toString();
    }

    public ColumnBuilder primaryKey() {
        this.primaryKey = true;
        return this;
    }

    public ColumnBuilder defaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ColumnBuilder autoIncrement() {
        this.autoIncrement = true;
        return this;
    }

    /**
     * Modifiers called after this apply to the returned new column, not to the builder this was
     * called on.
     */
    public ColumnBuilder integer(String name) {
        ColumnBuilder column = new ColumnBuilder(this.table, name, "INTEGER");
        Table.getColumns(this.table).add(column);
        return column;
    }

    public ColumnBuilder notNull() {
        notNull = true;
        return this;
    }

    public ColumnBuilder text(String name) {
        ColumnBuilder column = new ColumnBuilder(this.table, name, "TEXT");
        Table.getColumns(this.table).add(column);
        return column;
    }

    public ColumnBuilder blob(String name) {
        ColumnBuilder column = new ColumnBuilder(this.table, name, "BLOB");
        Table.getColumns(this.table).add(column);
        return column;
    }

    public String tableName() {
        return this.table.getName();
    }
}

package com.valdador.pwfl;

/**
 * Saved views: 1 searches the process invoice (and its variable amount), 2 the processes invoice
 * and leave; a process search view of invoice.
 */
public final class ViewData {

    private ViewData() { }

    public static void insert(TestServer server) throws Exception {
        server.sql("insert into pm_user_search_view (name, user_name) values ('Invoices', 'admin'), ('Two processes', 'admin')");
        server.sql("insert into pm_advance_search_variable (view_id, name, variable_value) values (1, 'procDefId', 'invoice'),"
                + " (1, 'processType', null), (1, 'processName', 'Invoice 7'), (1, 'amount', '100'),"
                + " (2, 'procDefId', null), (2, 'processType', 'invoice;leave')");
        server.sql("insert into pm_process_search_view (process_def_id, view_type, search_form_model) values"
                + " ('invoice', 'ACTIVITY', '{\"processDetailsSearchModel\": {\"name\": {\"value\": \"Invoice 9\"}}}')");
    }
}

create table if not exists t_oort_log(_id INTEGER PRIMARY KEY AUTOINCREMENT, log_group TEXT, log_event TEXT, log_properties TEXT, log_time_stamp INTEGER, log_duration INTEGER);

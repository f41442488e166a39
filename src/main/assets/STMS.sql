-- Schema of the app's local database. The build (build/resources.sh) runs this script into a new
-- SQLite file, target/assets/STMS.sqlite, the asset that DataBaseExistanceCheckDB copies on first
-- start. Version 7 is the version DataBaseExistanceCheckDB opens it at.
-- One table per kind of row that DB/MasterDB writes and reads. Every value is kept as text, the
-- way the screens hand it over. The tables that DataBaseExistanceCheckDB.onUpgrade names keep
-- its names and columns (at version 7 all of its ALTERs are already in).
PRAGMA user_version = 7;

-- The signed-in user, kept for the offline login and for requests that resend the password.
CREATE TABLE USER_DETAILS (
    USER_NAME TEXT,
    PASSWORD TEXT,
    VERSION TEXT,
    ROLE TEXT
);

-- FE_School_Details of the login (one row per school work) and the schools NeduStartActivity
-- adds by UDISE code. The login's second PhotoOrder value is not kept twice.
-- CHECK_LIST_STATUS is also the social audit flag; PARENT_COMMITTEE_FLAG is set after a parent
-- committee submission.
CREATE TABLE SCHOOL_DETAILS_FE (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    DISTRICT TEXT,
    MANDAL TEXT,
    VILLAGE TEXT,
    STAGE TEXT,
    WORK_CODE TEXT,
    WORK_TYPE_NAME TEXT,
    SUB_TYPE_CODE TEXT,
    SUB_TYPE_NAME TEXT,
    CAPTURE_TYPE TEXT,
    CAPTURE_STATUS TEXT,
    PHOTO_ORDER TEXT,
    USER_ID TEXT,
    BALANCE_AMOUNT TEXT,
    CASH_LIMIT TEXT,
    SANCTIONED_AMOUNT TEXT,
    TOTAL_AMOUNT_RAISED TEXT,
    CPM_BILLS TEXT,
    CEMENT_BILLS TEXT,
    MAT_BILLS TEXT,
    SAND_BILLS TEXT,
    ROLE TEXT,
    LATITUDE TEXT,
    LONGITUDE TEXT,
    DISTANCE TEXT,
    CHECK_LIST_STATUS TEXT,
    TEO_BILLS TEXT,
    TEO_FUND TEXT,
    PROJECT_NAME TEXT,
    CATEGORY TEXT,
    PARENT_COMMITTEE_FLAG TEXT DEFAULT 'N'
);

-- Materials of the login; QUANTITY, RATE and AMOUNT arrive empty.
CREATE TABLE MATERIAL_DETAILS (
    SCHOOL_ID TEXT,
    MATERIAL_ID TEXT,
    MATERIAL_NAME TEXT,
    MATERIAL_TYPE TEXT,
    QUANTITY TEXT,
    RATE TEXT,
    AMOUNT TEXT,
    MAX_RATE TEXT,
    VALIDATE_RATE TEXT,
    MAX_GST TEXT
);

-- Material_Bills_Categories of the login: bill categories, their works and sub works.
-- SUBMIT_FLAG is set once a bill of the category has been submitted.
CREATE TABLE WORK_DETAILS (
    CATEGORY_CODE TEXT,
    CATEGORY_NAME TEXT,
    SCHOOL_ID TEXT,
    SUB_CATEGORY_CODE TEXT,
    SUB_CATEGORY_NAME TEXT,
    SUB_WORK_ID TEXT,
    SUB_WORK_NAME TEXT,
    SUBMIT_FLAG TEXT DEFAULT 'N'
);

-- CementDetails of the login: one row per cement indent.
CREATE TABLE CEMENT_DETAILS (
    DELIVERY_UDISE_CODE TEXT,
    INDENT_NUMBER TEXT,
    INDENT_QUANTITY TEXT,
    BAG_RATE TEXT,
    AMOUNT TEXT,
    BALANCE_QTY TEXT,
    RECEIVED_QTY TEXT
);

-- CementSchoolDetails of the login: the schools of a cement indent. RECEIVED_NOW holds the
-- quantity a school receives in the delivery being captured; RECEIVED_FLAG marks a school whose
-- balance has been received in full.
CREATE TABLE CEMENT_SCHOOL_DETAILS (
    DELIVERY_UDISE_CODE TEXT,
    UDISE_CODE TEXT,
    INDENT_NUMBER TEXT,
    QUANTITY_RAISED TEXT,
    RECEIVED_NOW TEXT DEFAULT '0',
    BALANCE_QTY TEXT,
    RECEIVED_QTY TEXT,
    SCHOOL_NAME TEXT,
    RECEIVED_FLAG TEXT DEFAULT 'N'
);

-- SandDetails of the login: one row per sand indent.
CREATE TABLE SAND_DETAILS (
    DELIVERY_UDISE_CODE TEXT,
    INDENT_NUMBER TEXT,
    INDENT_DATE TEXT,
    NO_OF_TRIPS TEXT,
    TRIPS_AMOUNT TEXT,
    INDENT_QUANTITY TEXT
);

-- SandTripDetails of the login: the trips of a sand indent, in the order SandTripDetailsActivity
-- reads them. TRANSIT_FLAG marks a trip whose receipt has been submitted.
CREATE TABLE SAND_TRIP_DETAILS (
    DELIVERY_UDISE_CODE TEXT,
    INDENT_NUMBER TEXT,
    TRANSIT_NUMBER TEXT,
    VEHICLE_NUMBER TEXT,
    TRANSPORTATION_AMOUNT TEXT,
    SAND_AMOUNT TEXT,
    TOTAL_AMOUNT TEXT,
    TRANSIT_DATE TEXT,
    DELIVERED_QTY TEXT,
    SAND_RATE TEXT,
    TRANSIT_FLAG TEXT DEFAULT 'N'
);

-- IndentslimitsDetails of the login, in the order the indent screens read them. INDENT_VALUE is
-- the answer; INDENT_FLAG is set when a pulled-back category is open again, SUBMITTED_FLAG when
-- the answers have been submitted.
CREATE TABLE Indent_Data (
    CATEGORY_CODE TEXT,
    CATEGORY_NAME TEXT,
    SUB_CATEGORY_CODE TEXT,
    SUB_CATEGORY_NAME TEXT,
    INPUT_TYPE TEXT,
    INPUT_ALLOWED_VALUES TEXT,
    MAXIMUM_SIZE TEXT,
    MINIMUM_SIZE TEXT,
    MAXIMUM_VALUE TEXT,
    IS_MANDATORY TEXT,
    HINT TEXT,
    INDENT_VALUE TEXT,
    SCHOOL_CATEGORY TEXT,
    UDISE_CODE TEXT,
    SCHOOL_NAME TEXT,
    PULL_BACK TEXT,
    INDENT_FLAG TEXT DEFAULT 'N',
    SUBMITTED_FLAG TEXT DEFAULT 'N',
    PROJECT_NAME TEXT,
    FileUrl TEXT,
    UploadedFileUrl TEXT
);

-- IndentsSpinnerDetails of the login: the choices of the indent spinners. HINT names the indent
-- question (its SUB_CATEGORY_NAME) a choice belongs to.
CREATE TABLE INDENT_SPINNER_DATA (
    CATEGORY_CODE TEXT,
    CATEGORY_NAME TEXT,
    SUB_CATEGORY_CODE TEXT,
    SUB_CATEGORY_NAME TEXT,
    HINT TEXT,
    UDISE_CODE TEXT
);

-- WorkClosureDetails of the login. CLOSURE_FLAG is set once the work's photos are submitted.
CREATE TABLE WORK_CLOSURE_DETAILS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    WORK_ID TEXT,
    WORK_NAME TEXT,
    ROLE TEXT,
    PHASE TEXT,
    CLOSURE_FLAG TEXT DEFAULT 'N'
);

-- Work closure photos saved as a draft, per work.
CREATE TABLE WORK_CLOSURE_IMAGES (
    SCHOOL_ID TEXT,
    WORK_ID TEXT,
    PHOTO_NAME TEXT,
    IMAGE TEXT,
    LATITUDE TEXT,
    LONGITUDE TEXT,
    ACCURACY TEXT
);

-- QCInspectionDetails of the login and of "QCI ADD", with the work status the inspector picks.
CREATE TABLE QC_INSPECTION_DETAILS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    WORK_CODE TEXT,
    WORK_NAME TEXT,
    LATITUDE TEXT,
    LONGITUDE TEXT,
    ASSIGN_WEEK_START_DATE TEXT,
    ASSIGN_WEEK_END_DATE TEXT,
    INSPECTION_DAY TEXT,
    WORK_STATUS_ID TEXT DEFAULT '',
    WORK_STATUS_NAME TEXT DEFAULT ''
);

-- SACheckListDetails of the login (social audit check list), in the order of the login's rows.
CREATE TABLE SOCIAL_AUDIT_CHECK_LIST (
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    INPUT_TYPE TEXT,
    INPUT_DIGITS TEXT,
    MAX_LENGTH TEXT,
    MIN_VALUE TEXT,
    MAX_VALUE TEXT,
    HINT TEXT,
    IS_INPUT_MANDATORY TEXT,
    IS_INPUT_REQUIRED TEXT,
    FLAG1 TEXT,
    FLAG2 TEXT,
    FLAG3 TEXT,
    INPUT_TYPE_2 TEXT,
    INPUT_DIGITS_2 TEXT,
    MAX_LENGTH_2 TEXT,
    MIN_VALUE_2 TEXT,
    MAX_VALUE_2 TEXT,
    HINT_2 TEXT,
    IS_INPUT_MANDATORY_2 TEXT,
    IS_INPUT_REQUIRED_2 TEXT,
    IS_RADIO_REQUIRED TEXT,
    IS_REMARKS_REQUIRED TEXT,
    IS_GRADE_REQUIRED TEXT,
    USER_ID TEXT
);

-- Check list answers entered for a school, one row per category, in the two answer blocks of
-- the check list (input, radio, grade, remarks each). The submission sends the second block's
-- radio, grade and remarks as RadioValue, Grade and Remarks.
CREATE TABLE SOCIAL_AUDIT_ENTRIES (
    SCHOOL_ID TEXT,
    CATEGORY_ID TEXT,
    INPUT_VALUE1 TEXT,
    RADIO_VALUE1 TEXT,
    GRADE1 TEXT,
    INPUT_REMARKS1 TEXT,
    INPUT_VALUE2 TEXT,
    RADIO_VALUE TEXT,
    GRADE TEXT,
    REMARKS TEXT
);

-- Social audit photos saved for a school.
CREATE TABLE SOCIAL_AUDIT_IMAGES (
    SCHOOL_ID TEXT,
    IMAGE TEXT,
    LATITUDE TEXT,
    LONGITUDE TEXT,
    ACCURACY TEXT
);

-- RWSWS of the CRP login: water source questions per school.
CREATE TABLE RWS_WS_DETAILS (
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    SUB_CATEGORY_ID TEXT,
    SUB_CATEGORY_NAME TEXT,
    INPUT_TYPE TEXT,
    INPUT_DIGITS TEXT,
    MAX_VALUE TEXT,
    MIN_VALUE TEXT,
    MAX_LENGTH TEXT,
    IS_MANDATORY TEXT,
    HINT TEXT,
    UDISE_CODE TEXT,
    UNITS TEXT
);

-- RWSPROGRESS of the LOGIN refresh after a NEDU photo.
CREATE TABLE RWSPROGRESS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    PAINTING_WORK TEXT,
    SURFACE_WORK TEXT,
    FLOOR_CLEANING_WORK TEXT,
    LABOUR_CNT TEXT,
    PROGRESS_DATE TEXT
);

-- RWSWORKTYPE of the LOGIN refresh and OtherDetails of the physical stages schools: per school
-- and work type (WORK_TYPE_NAME = category name) the rows of kind DTYPE "Radio" (VALUE Y/N,
-- SUB_TYPE_NAME the question), "Stage" (VALUE the stage id, SUB_TYPE_NAME the stage,
-- CAPTURE_TYPE) and "ACR" (the first is the summary; then SUB_TYPE_NAME the floor, VALUE the ACR
-- count, COLMN the floor's stages separated by commas, CAPTURE_TYPE).
CREATE TABLE RWSWORKTYPE (
    SCHOOL_ID VARCHAR2,
    WORK_TYPE_NAME VARCHAR2,
    SUB_TYPE_NAME VARCHAR2,
    DTYPE VARCHAR2,
    VALUE VARCHAR2,
    COLMN VARCHAR2,
    ROLE VARCHAR2,
    USER_ID VARCHAR2,
    PHASE VARCHAR2,
    CAPTURE_TYPE VARCHAR2
);

-- SchoolDetails of the physical stages schools (the works of each school of a mandal).
CREATE TABLE SCHOOL_DETAILS_STAGES (
    SCHOOL_ID VARCHAR2(20),
    SCHOOL_NAME VARCHAR2(20),
    VILLAGE VARCHAR2(20),
    PROJECT_NAME VARCHAR2(20),
    CATEGORY VARCHAR2(20),
    CATEGORY_ID VARCHAR2(20),
    CATEGORY_NAME VARCHAR2(20),
    SUB_CATEGORY_ID VARCHAR2(20),
    SUB_CATEGORY_NAME VARCHAR2(20),
    TYPE VARCHAR2(20),
    USER_ID VARCHAR2(20),
    ROLE VARCHAR2(20),
    PHASE VARCHAR2(20)
);

-- NEDU and physical stages photos saved for a later upload, one per school and category.
CREATE TABLE FE_PHOTO_DETAILS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    DISTRICT TEXT,
    STAGE TEXT,
    IMAGE TEXT,
    LATITUDE TEXT,
    LONGITUDE TEXT,
    ACCURACY TEXT,
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    SUB_CATEGORY_ID TEXT,
    SUB_CATEGORY_NAME TEXT,
    CAPTURE_TYPE TEXT
);

-- GLO_Stock_details: the materials each vehicle brought to the godown. STATUS is the receipt
-- status (Y/N) the GLO confirms.
CREATE TABLE GLO_VEHICLE_DETAILS (
    DISPATCHED_QUANTITY TEXT,
    DRIVER_MOBILE TEXT,
    DRIVER_NAME TEXT,
    MATERIAL_ID TEXT,
    MATERIAL_NAME TEXT,
    SUPPLY_DATE TEXT,
    SUPPLY_ID TEXT,
    VEHICLE_NUMBER TEXT,
    STATUS TEXT DEFAULT 'N'
);

-- Quantities a GLO loads on a vehicle for schools, until the dispatch is submitted.
CREATE TABLE GLO_SCHOOL_DETAILS (
    QUANTITY TEXT,
    MATERIAL_ID TEXT,
    SCHOOL_ID TEXT,
    INDENT_ID TEXT,
    SUBMISSION_STATUS TEXT DEFAULT 'N',
    GODOWN_ID TEXT,
    VEHICLE_NUMBER TEXT,
    MATERIAL_NAME TEXT,
    SCHOOL_NAME TEXT,
    INDENT_QUANTITY TEXT,
    RECEIVED_QUANTITY TEXT
);

-- Quantities an SLO loads on a vehicle for godowns, until the dispatch is submitted.
CREATE TABLE SLO_GODOWN_DETAILS (
    QUANTITY TEXT,
    MATERIAL_ID TEXT,
    GODOWN_ID TEXT,
    SUBMISSION_STATUS TEXT DEFAULT 'N',
    INDENT_ID TEXT,
    VEHICLE_NUMBER TEXT,
    MATERIAL_NAME TEXT,
    GODOWN_NAME TEXT
);

-- Quantities an SLO loads on a vehicle for schools, until the dispatch is submitted.
CREATE TABLE SLO_SCHOOL_DETAILS (
    QUANTITY TEXT,
    MATERIAL_ID TEXT,
    SCHOOL_ID TEXT,
    INDENT_ID TEXT,
    SUBMISSION_STATUS TEXT DEFAULT 'N',
    GODOWN_ID TEXT,
    VEHICLE_NUMBER TEXT,
    MATERIAL_NAME TEXT,
    SCHOOL_NAME TEXT,
    INDENT_QUANTITY TEXT,
    RECEIVED_QUANTITY TEXT
);

-- CPMDetails for the FE (CPM FE DETAILS and its reject/resubmission variants): one row per
-- invoice.
CREATE TABLE CPM_FE_DETAILS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    INDENT_ID TEXT,
    INDENT_QTY TEXT,
    INVOICE_ID TEXT,
    INVOICE_DATE TEXT,
    INVOICE_QTY TEXT
);

-- CPMDetails for the EE (CPM EE Details): one row per invoice.
CREATE TABLE CPM_EE_DETAILS (
    SCHOOL_ID TEXT,
    SCHOOL_NAME TEXT,
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    INDENT_ID TEXT,
    INDENT_QTY TEXT,
    INVOICE_ID TEXT,
    INVOICE_DATE TEXT,
    INVOICE_QTY TEXT
);

-- TEO transfer materials of the school being transferred, in the order the EntryOrder screens
-- read them. AMOUNT, QUANTITY and RATE come from the server; ENTERED_QUANTITY, ENTERED_AMOUNT,
-- OTHER_NAME (and RATE, SUPPLIER_NAME, UNITS) are what the user enters. FLAG is N until the user
-- saves the material, then S.
CREATE TABLE TEO_Details (
    AMOUNT TEXT,
    MATERIAL_NAME TEXT,
    QUANTITY TEXT,
    RATE TEXT,
    TYPE TEXT,
    UDISE_CODE TEXT,
    UNITS TEXT,
    SUPPLIER_NAME TEXT,
    FLAG TEXT DEFAULT 'N',
    REMARKS TEXT DEFAULT '',
    ENTERED_QUANTITY TEXT DEFAULT '',
    ENTERED_AMOUNT TEXT DEFAULT '',
    PRE_TRANSFER_AMOUNT TEXT,
    OTHER_NAME TEXT DEFAULT '',
    SubCategoryCode VARCHAR2(20)
);

-- PC_MobileApp_Master_Details: the parent committee categories and lists of a school.
CREATE TABLE PC_MASTER_DETAILS (
    SCHOOL_ID TEXT,
    CATEGORY_ID TEXT,
    CATEGORY_NAME TEXT,
    LIST_ID TEXT,
    LIST_NAME TEXT,
    SUB_LIST_ID TEXT,
    SUB_LIST_NAME TEXT
);

-- School_Children_Details: the children of a school, for the parent committee.
CREATE TABLE PC_STUDENT_DETAILS (
    SCHOOL_ID TEXT,
    CHILD_ID TEXT,
    CHILD_NAME TEXT,
    CLASS_NAME TEXT
);

-- Parent committee members saved before the submission, in the order the parent committee
-- screens read them. MODE is elected, exofficio or coopted; PARENT is the member's place
-- (Parent, Co-opted Member, ...); CREATED_BY is the user who saved the member.
CREATE TABLE PC_MEMBER_DETAILS (
    SCHOOL_ID TEXT,
    ELECTION_CONDUCTED TEXT,
    REMARKS TEXT,
    CATEGORY_NAME TEXT,
    LIST_NAME TEXT,
    CLASS_NAME TEXT,
    SUR_NAME TEXT,
    NAME TEXT,
    ADDRESS TEXT,
    MOBILE_NUMBER TEXT,
    GENDER TEXT,
    CHILD_NAME TEXT,
    RELATION_WITH_CHILD TEXT,
    COMMUNITY TEXT,
    PARENT TEXT,
    MODE TEXT,
    ELECTED_AS TEXT,
    DESIGNATION TEXT,
    OCCUPATION TEXT,
    CREATED_BY TEXT,
    CHILD_ID TEXT
);

-- The two parent committee meeting photos of a school.
CREATE TABLE PC_PHOTO_DETAILS (
    SCHOOL_ID TEXT,
    IMAGE1 TEXT,
    DATETIME1 TEXT,
    LAT1 TEXT,
    LONG1 TEXT,
    ACCURACY1 TEXT,
    IMAGE2 TEXT,
    DATETIME2 TEXT,
    LAT2 TEXT,
    LONG2 TEXT,
    ACCURACY2 TEXT
);

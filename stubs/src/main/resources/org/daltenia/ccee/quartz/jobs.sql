-- Stand-in for the framework's job tables (ccee.quartz entities of the entity layer)
CREATE TABLE DOJob (id VARCHAR(100) PRIMARY KEY, jobClassName VARCHAR(500), cronExpression VARCHAR(200), active BOOLEAN, description VARCHAR(1000));
CREATE TABLE DOJobExecution (id VARCHAR(100) PRIMARY KEY, jobId VARCHAR(100), jobStarted TIMESTAMP, jobEnded TIMESTAMP, status VARCHAR(20));
CREATE TABLE DOJobExecutionProtocol (id VARCHAR(100) PRIMARY KEY, protocol CLOB)
